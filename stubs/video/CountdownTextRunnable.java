// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
// Told of the H.264 encoder's output (the minified name the code gives it).
package video;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface CountdownTextRunnable {

    void onParameterSetsWithVps(ByteBuffer pps, ByteBuffer sps, ByteBuffer vps);

    void onParameterSets(ByteBuffer pps, ByteBuffer sps);

    void onVideoFormat(MediaFormat format);

    void onVideoData(ByteBuffer realData, MediaCodec.BufferInfo bufferInfo);
}
