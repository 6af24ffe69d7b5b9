// Stand-in for the RTMP client's connect task: there is no RTMP server to reach here.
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
        if (streamer.checker != null) {
            streamer.checker.onConnectionFailed("no RTMP server for " + url);
        }
    }
}
