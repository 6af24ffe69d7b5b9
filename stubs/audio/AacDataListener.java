// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
package audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface AacDataListener {

    void onAudioFormat(MediaFormat format);

    void onAudioData(ByteBuffer aacBuffer, MediaCodec.BufferInfo info);
}
