// Stand-in for the camera library's constants.
package camera;

import com.fenrarex.streaming.base.AspectRatio;

public interface CameraConstants {
    AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);
}
