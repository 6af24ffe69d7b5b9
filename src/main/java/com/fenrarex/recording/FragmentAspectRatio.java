/*
 * newInstance stores the ratios and the current ratio in the fragment arguments, which the
 * fragment framework keeps when the fragment is recreated. onCreateDialog reads the array back,
 * shows each ratio's "X:Y" text as a list item and passes the ratios to AspectRatioClickListener.
 * onAttach casts the host context to the listener interface, so a host that does not implement it
 * fails with ClassCastException on attach; onDetach clears the reference.
 */
package com.fenrarex.recording;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenrarex.streaming.base.AspectRatio;

import java.util.Set;

/**
 * Lists the camera's aspect ratios; the tapped one goes to the host activity, which must implement
 * OnAspectRatioSelectedListener.
 */
public class FragmentAspectRatio extends DialogFragment {

    public interface OnAspectRatioSelectedListener {
        void onAspectRatioSelected(AspectRatio ratio);
    }

    /**
     * Null before onAttach and after onDetach.
     */
    public OnAspectRatioSelectedListener listener;

    public static FragmentAspectRatio newInstance(Set<AspectRatio> ratios, AspectRatio currentRatio) {
        FragmentAspectRatio fragment = new FragmentAspectRatio();
        Bundle args = new Bundle();
        // The set is turned into an array in its iteration order, which becomes the order of the
        // list items.
        args.putParcelableArray("aspect_ratios", ratios.toArray(new AspectRatio[0]));
        args.putParcelable("current_aspect_ratio", currentRatio);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (OnAspectRatioSelectedListener) context;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // args is non-null here only when the fragment was made through newInstance.
        Parcelable[] parcelables = args.getParcelableArray("aspect_ratios");
        AspectRatio[] ratios = new AspectRatio[parcelables.length];
        String[] labels = new String[parcelables.length];
        for (int i = 0; i < parcelables.length; i++) {
            // Entries come back as Parcelables and are cast back to AspectRatio, which CREATOR
            // rebuilt through AspectRatio.of; a label reads like "16:9".
            ratios[i] = (AspectRatio) parcelables[i];
            labels[i] = ratios[i].toString();
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(labels, new AspectRatioClickListener(this, ratios))
                .create();
    }
}
