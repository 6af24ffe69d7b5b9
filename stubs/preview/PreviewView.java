// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
// The camera preview surface: a plain view.
package preview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class PreviewView extends View {

    public PreviewView(Context context, FrameLayout parent) {
        super(context);
        parent.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
