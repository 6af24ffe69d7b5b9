// Stand-in for the RTMP encoder library's frame (raw YUV or PCM bytes handed between its parts).
package media;

public class Frame {
    public final byte[] buffer;
    public final int size;
    public final int width;
    public final int height;

    public Frame(byte[] buffer, int width, int height) {
        this.buffer = buffer;
        this.size = buffer.length;
        this.width = width;
        this.height = height;
    }
}
