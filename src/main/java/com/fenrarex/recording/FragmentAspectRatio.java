package com.fenrarex.recording;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenrarex.streaming.base.AspectRatio;

import java.util.Arrays;
import java.util.Set;

/**
 * 选择画面比例的对话框：列出相机支持的比例，选中的一项告诉宿主 Activity。
 */
public class FragmentAspectRatio extends DialogFragment {

    public interface OnAspectRatioSelectedListener {
        void onAspectRatioSelected(AspectRatio ratio);
    }

    public OnAspectRatioSelectedListener listener;

    public static FragmentAspectRatio newInstance(Set<AspectRatio> ratios, AspectRatio currentRatio) {
        FragmentAspectRatio fragment = new FragmentAspectRatio();
        Bundle args = new Bundle();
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

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AspectRatio[] ratios = Arrays.copyOf(getArguments().getParcelableArray("aspect_ratios"),
                getArguments().getParcelableArray("aspect_ratios").length, AspectRatio[].class);
        AspectRatio current = getArguments().getParcelable("current_aspect_ratio");
        String[] names = new String[ratios.length];
        int checked = -1;
        for (int i = 0; i < ratios.length; i++) {
            names[i] = ratios[i].toString();
            if (ratios[i].equals(current)) checked = i;
        }
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(names, checked, new AspectRatioClickListener(this, ratios))
                .create();
    }
}
