// Stand-in for the camera library's preview surface: an ImageView added to the camera view that
// shows the stand-in camera's frame.
package preview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PreviewView {
    public final ImageView view;
    public final ViewGroup parent;

    public PreviewView(Context context, ViewGroup parent) {
        this.parent = parent;
        this.view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        parent.addView(view);
    }
}
