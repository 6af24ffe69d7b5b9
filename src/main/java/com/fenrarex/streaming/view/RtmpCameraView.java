/*
 * Sends the encoded stream over RTMP by forwarding the CameraView send hooks to an RtmpStreamer.
 * Parameter sets and the audio sample rate are stored on the streamer's state. startStream sets
 * the output resolution from the encoder and then connects on a separate thread.
 */
package com.fenrarex.streaming.view;

import android.content.Context;
import android.media.MediaCodec;
import android.util.AttributeSet;

import java.nio.ByteBuffer;

import tls.ConnectTask;
import tls.RtmpStreamer;

import video.StreamEncoder;

public class RtmpCameraView extends CameraView {

    public RtmpStreamer rtmpStreamer;

    public RtmpCameraView(Context context) {
        super(context);
    }

    public RtmpCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtmpCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void sendAudio(ByteBuffer aacBuffer, MediaCodec.BufferInfo info) {
        rtmpStreamer.sendAudio(aacBuffer, info);
    }

    @Override
    public final void sendVideo(ByteBuffer realData, MediaCodec.BufferInfo bufferInfo) {
        rtmpStreamer.sendVideo(realData, bufferInfo);
    }

    @Override
    public final void disconnect() {
        rtmpStreamer.disconnect();
    }

    @Override
    public final void sendPacket(ByteBuffer pps, ByteBuffer sps, ByteBuffer vps) {
        // Only pps and sps are stored; the vps argument is not passed on.
        RtmpStreamer.StreamInfo streamInfo = rtmpStreamer.streamInfo;
        streamInfo.pps = pps;
        streamInfo.sps = sps;
    }

    @Override
    public final void configureAudio(boolean echoCanceler, int sampleRateHz) {
        // Sets audio type 1 and the sample rate on the streamer.
        rtmpStreamer.streamInfo.audioType = 1;
        rtmpStreamer.sampleRate = sampleRateHz;
    }

    public final void startStream(String url) {
        StreamEncoder videoEncoder = streamer;
        // Rotations of 90 and 270 swap the dimensions, so a 1280x720 encoder at rotation 90 is
        // announced as 720x1280.
        if (videoEncoder.rotation == 90 || videoEncoder.rotation == 270) {
            rtmpStreamer.setVideoResolution(videoEncoder.height, videoEncoder.width);
        } else {
            rtmpStreamer.setVideoResolution(videoEncoder.width, videoEncoder.height);
        }

        // Connecting runs on its own thread, so this call returns without waiting for the
        // connection.
        rtmpStreamer.connectThread = new Thread(new ConnectTask(rtmpStreamer, url));
        rtmpStreamer.connectThread.start();
    }
}
