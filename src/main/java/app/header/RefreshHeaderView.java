/*
 * A stream session whose constructor builds an RtmpStreamer from the given StreamerConfig and
 * exposes it through the public header field.
 */
package app.header;

import android.content.Context;

import stream.StreamSession;

import tls.StreamerConfig;
import tls.RtmpStreamer;

public final class RefreshHeaderView extends StreamSession {

    public RtmpStreamer header;

    public RefreshHeaderView(Context context, StreamerConfig style) {
        super(context);

        header = new RtmpStreamer(style);
    }
}
