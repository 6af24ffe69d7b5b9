/*
 * Carries a SampleVideo to VideoSelectDialog, which casts its listener back to this type.
 */
package com.fenrarex.musicroom.video;

public final class VideoHolder implements VideoSelectDialog.VideoSelectListener {
    public final SampleVideo video;

    public VideoHolder(SampleVideo video) {
        this.video = video;
    }
}
