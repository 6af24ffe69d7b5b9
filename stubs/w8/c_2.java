// Stand-in for the RTMP library's off-screen GL renderer of the display stream (no GL here):
// a() prepares it, l and m are the encoder's width and height.
package w8;

import android.content.Context;

public class c_2 {
    public final Context context;
    public int l;
    public int m;
    public boolean prepared;

    public c_2(Context context) {
        this.context = context;
    }

    public void a() {
        prepared = true;
    }
}
