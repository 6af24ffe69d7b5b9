/*
 * Hosts a camera preview inside a FrameLayout and ties it to video and audio encoders whose output
 * can go to an MP4 file, to a network sink the subclass defines, or to both. Camera frames reach
 * onYuvData and are queued into the video encoder; microphone PCM arrives in onPcmData and is
 * forwarded to the AAC encoder; the encoders' callbacks then feed the muxer and the abstract send
 * methods. The streaming, recording, muxerStarted and started flags are shared by these paths and
 * decide which outputs receive data and whether the encoders stay alive. prepareAudio and
 * prepareVideo run before startEncoders, and the muxer starts only after both formats are known
 * and a key frame arrives.
 */
package com.fenrarex.streaming.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import audio.AacDataListener;
import audio.AudioEncoder;

import camera.CameraBase;
import camera.CameraConstants;
import camera.PreviewSize;

import capture.CameraFrameListener;

import com.fenrarex.streaming.R;
import com.fenrarex.streaming.base.AspectRatio;
import com.pedro.encoder.video.FormatVideoEncoder;

import controller.CameraController;
import controller.SurfaceCameraController;

import androidx.core.view.ViewCompat;

import media.Frame;

import microphone.Microphone;
import microphone.PcmDataListener;

import app.camera.render.RotationTracker;

import preview.PreviewView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Set;

import video.CountdownTextRunnable;
import video.StreamEncoder;

/**
 * Subclasses supply the transport through sendAudio, sendVideo, sendPacket, disconnect and
 * configureAudio, while this class decides when each one is called.
 */
public abstract class CameraView extends FrameLayout implements AacDataListener, CameraFrameListener, CountdownTextRunnable, PcmDataListener {

    /**
     * The hooks are empty by default, so a listener overrides only the events it needs.
     */
    public abstract static class Callback {
        public void onOpened() {
        }

        public void onClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    /**
     * True while output goes to the network sink. It gates every send call and keeps the encoders
     * running when stopRecord is called.
     */
    public boolean streaming = false;
    public int videoTrack = -1;
    public int audioTrack = -1;
    /**
     * True from startRecord until stopRecord. While it is set, stopStream leaves the encoders
     * running.
     */
    public boolean recording = false;
    /**
     * Set once the tracks are added and the muxer is started. Samples that arrive earlier are
     * dropped rather than queued.
     */
    public boolean muxerStarted = false;
    /**
     * Records that startEncoders has run, so a later restart of a surface controller stops the
     * camera before starting it again.
     */
    public boolean started = false;
    public MediaFormat videoFormat;
    public MediaFormat audioFormat;
    public MediaMuxer muxer;
    public final Listeners listeners;
    /**
     * Null only in edit mode. Every use outside the constructor comes after an isInEditMode check.
     */
    public final RotationTracker orientationDetector;

    public CameraController cameraController;

    public StreamEncoder streamer;
    /**
     * audioRecorder holds the AudioEncoder that produces AAC, and audioEncoder holds the
     * Microphone that produces PCM for it.
     */
    public AudioEncoder audioRecorder;
    public Microphone audioEncoder;

    public boolean adjustViewBounds;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor no camera or encoders are built. The final fields still need
        // values, so they are set to null before the early return.
        if (isInEditMode()) {
            listeners = null;
            orientationDetector = null;
            return;
        }

        PreviewView previewView = new PreviewView(context, this);
        listeners = new Listeners();
        // The controller must exist before the attribute block below, because every setter called
        // there delegates to it.
        cameraController = new CameraController(listeners, previewView, this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraView, defStyleAttr, R.style.Widget_CameraView);
        adjustViewBounds = a.getBoolean(R.styleable.CameraView_android_adjustViewBounds, false);
        // When the layout leaves an attribute out, these fallbacks apply: facing 0, the default
        // aspect ratio, auto focus on and flash value 3.
        setFacing(a.getInt(R.styleable.CameraView_facing, 0));
        String aspectRatio = a.getString(R.styleable.CameraView_aspectRatio);
        if (aspectRatio != null) {
            setAspectRatio(AspectRatio.parse(aspectRatio));
        } else {
            setAspectRatio(CameraConstants.DEFAULT_ASPECT_RATIO);
        }
        setAutoFocus(a.getBoolean(R.styleable.CameraView_autoFocus, true));
        setFlash(a.getInt(R.styleable.CameraView_flash, 3));
        a.recycle();

        // Each change of display rotation is pushed to the camera controller, so the preview
        // orientation follows the device.
        orientationDetector = new RotationTracker(context) {
            @Override
            public void onDisplayOrientationChanged(int displayOrientation) {
                cameraController.setDisplayOrientation(displayOrientation);
            }
        };

        // The encoders get this view as their listener, so their output comes back through the
        // callback methods below.
        streamer = new StreamEncoder(this);
        audioEncoder = new Microphone(this);
        audioRecorder = new AudioEncoder(this);
    }

    @Override
    public final void onParameterSetsWithVps(ByteBuffer pps, ByteBuffer sps, ByteBuffer vps) {
        // Parameter sets are forwarded only to the network sink. The muxer track is built from
        // videoFormat instead.
        if (streaming) {
            sendPacket(pps, sps, vps);
        }
    }

    @Override
    public final void onVideoFormat(MediaFormat format) {
        videoFormat = format;
    }

    @Override
    public final void onVideoData(ByteBuffer realData, MediaCodec.BufferInfo bufferInfo) {
        if (recording) {
            // The muxer starts lazily on the first key frame seen while both formats are known, so
            // the file begins at a frame that can be decoded. Because flags must equal the
            // key-frame flag exactly, a key frame that carries any other flag does not trigger the
            // start.
            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME
                    && !muxerStarted) {
                if (videoFormat != null && audioFormat != null) {
                    // Video is added before audio, and both tracks are added before start, since
                    // MediaMuxer does not accept addTrack after it has started.
                    videoTrack = muxer.addTrack(videoFormat);
                    audioTrack = muxer.addTrack(audioFormat);
                    muxer.start();
                    muxerStarted = true;
                }
            }
            if (muxerStarted) {
                muxer.writeSampleData(videoTrack, realData, bufferInfo);
            }
        }

        if (streaming) {
            sendVideo(realData, bufferInfo);
        }
    }

    @Override
    public final void onYuvData(Frame frame) {
        // Frames that arrive while the encoder is not running are discarded, not buffered.
        if (streamer.running) {
            streamer.frameQueue.offer(frame);
        }
    }

    @Override
    public final void onParameterSets(ByteBuffer pps, ByteBuffer sps) {
        if (streaming) {
            sendPacket(pps, sps, null);
        }
    }

    @Override
    public final void onAudioFormat(MediaFormat format) {
        audioFormat = format;
    }

    @Override
    public final void onAudioData(ByteBuffer aacBuffer, MediaCodec.BufferInfo info) {
        if (recording) {
            // Audio has no start trigger of its own. Samples that arrive before the first video
            // key frame are dropped, so the file's audio begins together with its video.
            if (muxerStarted) {
                muxer.writeSampleData(audioTrack, aacBuffer, info);
            }
        }

        if (streaming) {
            sendAudio(aacBuffer, info);
        }
    }

    @Override
    public final void onPcmData(Frame frame) {
        // Raw PCM from the Microphone goes to the AAC encoder, which reports back through
        // onAudioFormat and onAudioData.
        audioRecorder.onPcmData(frame);
    }

    public final boolean prepareAudio() {
        // The same 16000 Hz rate is given to capture, to the subclass sink and to the encoder, so
        // all three agree.
        audioEncoder.create(16000, false);
        configureAudio(false, 16000);
        return audioRecorder.prepare(32768, 16000, false);
    }

    public final boolean prepareVideo() {
        // Display rotation is mapped to encoder rotation: ROTATION_0 gives 90, ROTATION_180 gives
        // 270, ROTATION_270 gives 180 and ROTATION_90 gives 0. Without a WindowManager the value
        // stays 0.
        int orientation = 0;
        WindowManager windowManager =
                (WindowManager) cameraController.getView().getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            int rotation = windowManager.getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0) {
                rotation = 90;
            } else if (rotation == Surface.ROTATION_180) {
                rotation = 270;
            } else if (rotation == Surface.ROTATION_270) {
                rotation = 180;
            } else {
                rotation = 0;
            }
            orientation = rotation;
        }
        // Encoder dimensions come from the camera's current preview size, so a preview size must
        // already be selected when this runs.
        PreviewSize size = cameraController.previewSize;
        final int width = size.width;
        final int height = size.height;

        if (started) {
            stopPreview();
            started = true;
        }
        boolean result;
        if (cameraController instanceof CameraController) {
            result = streamer.prepare(width, height, 20, 614400, orientation, false, 2,
                    FormatVideoEncoder.YUV420Dynamical, -1, -1);
        } else {
            result = streamer.prepare(width, height, 20, 614400, orientation, false, 2,
                    FormatVideoEncoder.SURFACE, -1, -1);
        }
        return result;
    }

    /**
     * Starts the camera preview.
     */
    public final void startPreview() {
        cameraController.start();
    }

    /**
     * Stops the camera preview.
     */
    public final void stopPreview() {
        cameraController.stop();
    }

    /**
     * Starts the video encoder, then the AAC encoder, then the microphone. A surface-based
     * controller is then restarted, and it is stopped first when started is already set.
     */
    public final void startEncoders() {
        streamer.start(true);
        audioRecorder.start(true);
        audioEncoder.start();
        if ((Object) cameraController instanceof SurfaceCameraController) {
            if (started) {
                cameraController.stop();
            }
            cameraController.start();
        }
        started = true;
    }

    public final void startRecord(String path) throws IOException {
        // A new MPEG-4 muxer is created on each call. Its tracks are added later, in onVideoData,
        // once both formats and a key frame are available.
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        recording = true;
        // When not streaming, the encoders are idle and must be started. When streaming, they
        // already run, so only the video encoder is reset and a surface controller is restarted.
        if (!streaming) {
            startEncoders();
        } else if (streamer.running) {
            streamer.reset();
            if ((Object) cameraController instanceof SurfaceCameraController) {
                cameraController.stop();
                cameraController.start();
            }
        }
    }

    public final void stopRecord() {
        recording = false;
        if (muxer != null) {
            // A muxer that was never started cannot be stopped
            if (muxerStarted) {
                muxer.stop();
                muxer.release();
                muxerStarted = false;
            }
            muxer = null;
        }
        videoTrack = -1;
        audioTrack = -1;
        // With no stream left, stopStream shuts the encoders down, because recording is already
        // false at this point.
        if (!streaming) {
            stopStream();
        }
    }

    public final void stopStream() {
        if (streaming) {
            streaming = false;
            disconnect();
        }
        // Encoders keep running while a recording still needs them
        if (!recording) {
            audioEncoder.stop();
            streamer.stop();
            audioRecorder.stop();
            // The formats are cleared, so the next recording waits for the encoders to report
            // fresh ones before its muxer can start.
            videoFormat = null;
            audioFormat = null;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Binds the tracker to this view's display, converts the display rotation to degrees
            // through ROTATION_DEGREES, and applies it at once instead of waiting for the
            // listener.
            Display display = orientationDetector.display = ViewCompat.getDisplay(this);
            orientationDetector.orientationListener.enable();
            int displayOrientation = orientationDetector.rotation =
                    RotationTracker.ROTATION_DEGREES.get(display.getRotation());
            cameraController.setDisplayOrientation(displayOrientation);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (!isInEditMode()) {
            // Stops orientation callbacks and drops the display reference before the view leaves
            // the window.
            orientationDetector.orientationListener.disable();
            orientationDetector.display = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Handle android:adjustViewBounds
        if (adjustViewBounds) {
            // The aspect ratio is not applied until the camera is open. Setting measured notes
            // that a measure pass has happened.
            if (!cameraController.isCameraOpened()) {
                listeners.measured = true;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // When only one side is fixed, the other side is derived from the aspect ratio and
            // then capped by an AT_MOST limit. For example, an exact width of 1080 with a ratio
            // whose toFloat is 0.75 gives an exact height of 810.
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                final AspectRatio ratio = getAspectRatio();
                int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio.toFloat());
                if (heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
                }
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                final AspectRatio ratio = getAspectRatio();
                int width = (int) (MeasureSpec.getSize(heightMeasureSpec) * ratio.toFloat());
                if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // Handle cropping, adjust the size of the inner preview
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        AspectRatio ratio = getAspectRatio();
        if (orientationDetector.rotation % 180 == 0) {
            ratio = ratio.inverse();
        }
        if (height < width * ratio.getY() / ratio.getX()) {
            cameraController.getView().measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(width * ratio.getY() / ratio.getX(),
                            MeasureSpec.EXACTLY));
        } else {
            cameraController.getView().measure(
                    MeasureSpec.makeMeasureSpec(height * ratio.getX() / ratio.getY(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @SuppressWarnings("WrongConstant")
    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // A state that onSaveInstanceState did not produce is passed straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Values are reapplied through the setters so the controller is updated. setFacing also
        // restarts an opened camera when the facing differs.
        setFacing(ss.facing);
        setAspectRatio(ss.ratio);
        setAutoFocus(ss.autoFocus);
        setFlash(ss.flash);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.facing = getFacing();
        state.ratio = getAspectRatio();
        state.autoFocus = getAutoFocus();
        state.flash = getFlash();
        return state;
    }

    public boolean getAdjustViewBounds() {
        return adjustViewBounds;
    }

    @SuppressWarnings("WrongConstant")
    public int getFacing() {
        return cameraController.facing;
    }

    public void setFacing(int facing) {
        // Changing facing on an open camera needs a stop and a start to switch cameras. An
        // unchanged value does nothing.
        if (cameraController.facing != facing) {
            cameraController.facing = facing;
            if (cameraController.isCameraOpened()) {
                cameraController.stop();
                cameraController.start();
            }
        }
    }

    public boolean getAutoFocus() {
        return cameraController.getAutoFocus();
    }

    public void setAutoFocus(boolean autoFocus) {
        cameraController.setAutoFocus(autoFocus);
    }

    @SuppressWarnings("WrongConstant")
    public int getFlash() {
        return cameraController.flash;
    }

    public void setFlash(int flash) {
        cameraController.setFlash(flash);
    }

    /**
     * Gets all the aspect ratios supported by the current camera.
     */
    public Set<AspectRatio> getSupportedAspectRatios() {
        return cameraController.getSupportedAspectRatios();
    }

    /**
     * Gets the current aspect ratio of camera.
     *
     * @return The current {@link AspectRatio}.
     */
    public AspectRatio getAspectRatio() {
        return cameraController.aspectRatio;
    }

    public int getBitrate() {
        return streamer.bitrate;
    }

    public PreviewSize getPreviewSize() {
        if (cameraController != null) {
            return cameraController.previewSize;
        }
        return null;
    }

    /**
     * This is the pixel count of the encoder frame; for example, 1280x720 gives 921600.
     */
    public int getResolutionValue() {
        return streamer.width * streamer.height;
    }

    public int getStreamHeight() {
        return streamer.height;
    }

    public int getStreamWidth() {
        return streamer.width;
    }

    /**
     * Changes the aspect ratio of the camera preview and shows the selected preview size.
     *
     * @param ratio The desired aspect ratio.
     */
    public void setAspectRatio(AspectRatio ratio) {
        // The controller reports whether anything changed. Only then is layout requested and the
        // newly chosen preview size shown in a toast.
        if (cameraController.setAspectRatio(ratio)) {
            requestLayout();
            PreviewSize previewSize = cameraController.previewSize;
            if (previewSize != null) {
                Toast.makeText(getContext(), "已选择分辨率" + previewSize.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets whether this <code>CameraView</code> adjusts its bounds to the aspect ratio of the preview.
     */
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (this.adjustViewBounds != adjustViewBounds) {
            this.adjustViewBounds = adjustViewBounds;
            requestLayout();
        }
    }

    /**
     * Called from onAudioData only while streaming, with the encoder's AAC buffer and its info.
     */
    public abstract void sendAudio(ByteBuffer aacBuffer, MediaCodec.BufferInfo info);

    public abstract void sendVideo(ByteBuffer realData, MediaCodec.BufferInfo bufferInfo);

    public abstract void sendPacket(ByteBuffer pps, ByteBuffer sps, ByteBuffer vps);

    /**
     * Called from stopStream only while streaming is set, right after that flag is cleared.
     */
    public abstract void disconnect();

    /**
     * Called by prepareAudio before the AAC encoder is prepared.
     */
    public abstract void configureAudio(boolean echoCanceler, int sampleRateHz);

    /**
     * The reading constructor must follow writeToParcel field by field: facing, ratio, autoFocus
     * as one byte, then flash.
     */
    public static class SavedState extends BaseSavedState {

        public int facing;
        public AspectRatio ratio;
        public boolean autoFocus;
        public int flash;

        @SuppressWarnings("WrongConstant")
        public SavedState(Parcel source) {
            super(source);
            facing = source.readInt();
            ratio = source.readParcelable(AspectRatio.class.getClassLoader());
            autoFocus = source.readByte() != 0;
            flash = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(facing);
            out.writeParcelable(ratio, 0);
            out.writeByte((byte) (autoFocus ? 1 : 0));
            out.writeInt(flash);
        }

        @SuppressLint("BanParcelableUsage")
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

    /**
     * Holds the registered CameraView callbacks and the measured flag that onMeasure sets.
     */
    public final class Listeners implements CameraBase.Callback {

        public final ArrayList<CameraView.Callback> callbacks = new ArrayList<>();

        public boolean measured;

    }
}
