/*
 * Holds shared recording state: a lifecycle status, a muxer, per-track formats and indices,
 * reusable buffer info objects and an event listener. All fields are public and mutable, so
 * callers read and change them directly.
 */
package com.fenrarex.streaming.util;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

public final class RecordController {
    public Status status = Status.STOPPED;

    public int videoTrack = -1;
    public int audioTrack = -1;
    public MediaFormat videoFormat;
    public MediaFormat audioFormat;
    public MediaMuxer muxer;
    public MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
    public MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
    public RecordListener listener;

    /**
     * Every status except STOPPED counts as active, so a paused recording still reports true.
     */
    public final boolean isActive() {
        return status == Status.STARTED
                || status == Status.RECORDING
                || status == Status.RESUMED
                || status == Status.PAUSED;
    }

    public enum Status {
        STARTED,
        STOPPED,
        RECORDING,
        PAUSED,
        RESUMED
    }

    public interface RecordListener {
        void onEvent();
    }
}
