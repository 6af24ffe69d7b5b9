/*
 * Relays a choice in the aspect-ratio dialog to the fragment's listener. The dialog's item index
 * picks the matching entry of ratios, so the array must be in the same order as the items shown.
 */
package com.fenrarex.recording;

import android.content.DialogInterface;

import com.fenrarex.streaming.base.AspectRatio;

public final class AspectRatioClickListener implements DialogInterface.OnClickListener {
    public final FragmentAspectRatio ratioDialogFragment;

    public final AspectRatio[] ratios;

    public AspectRatioClickListener(FragmentAspectRatio fragmentAspectRatio, AspectRatio[] ratios) {
        this.ratioDialogFragment = fragmentAspectRatio;
        this.ratios = ratios;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentAspectRatio.OnAspectRatioSelectedListener listener = ratioDialogFragment.listener;
        listener.onAspectRatioSelected(ratios[which]);
    }
}
