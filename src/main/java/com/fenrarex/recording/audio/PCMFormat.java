/*
 * Pairs each supported PCM sample width with its byte count per frame and the matching Android
 * AudioFormat encoding constant.
 */
package com.fenrarex.recording.audio;

import android.media.AudioFormat;

public enum PCMFormat {
    PCM_8BIT (1, AudioFormat.ENCODING_PCM_8BIT),
    PCM_16BIT (2, AudioFormat.ENCODING_PCM_16BIT);

    public int bytesPerFrame;
    public int audioFormat;

    PCMFormat (int bytesPerFrame, int audioFormat) {
        this.bytesPerFrame = bytesPerFrame;
        this.audioFormat = audioFormat;
    }

    public int getBytesPerFrame() { return bytesPerFrame; }
    public int getAudioFormat() { return audioFormat; }
}
