// Stand-in for the RTMP encoder library (com.pedro.encoder, served by no registry here): the AAC
// encoder's output callback, under the name the code uses.
package audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface AacDataListener {
    void onAudioFormat(MediaFormat format);

    void onAudioData(ByteBuffer aacBuffer, MediaCodec.BufferInfo info);
}
