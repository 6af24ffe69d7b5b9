// Stand-in for the RTMP encoder library's video-encoder output callback (GetVideoData), under the
// minified name the code uses.
package video;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface CountdownTextRunnable {
    void onParameterSets(ByteBuffer pps, ByteBuffer sps);

    void onParameterSetsWithVps(ByteBuffer pps, ByteBuffer sps, ByteBuffer vps);

    void onVideoData(ByteBuffer realData, MediaCodec.BufferInfo bufferInfo);

    void onVideoFormat(MediaFormat format);
}
