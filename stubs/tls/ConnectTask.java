// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
// Connects the RTMP client to a URL (no server here: it does nothing).
package tls;

public class ConnectTask implements Runnable {

    public final RtmpStreamer streamer;
    public final String url;

    public ConnectTask(RtmpStreamer streamer, String url) {
        this.streamer = streamer;
        this.url = url;
    }

    @Override
    public void run() {
    }
}
