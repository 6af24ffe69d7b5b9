// Stand-in for the forum sample's minified link movement method (the circle-of-friends
// CircleMovementMethod, served by no registry here): clickable name spans in praise and comment
// rows, with the selector colour(s) the adapter passes. Clicks are handled by LinkMovementMethod.
package c8;

import android.text.method.LinkMovementMethod;

public class ClockRunnable extends LinkMovementMethod {
    public final int pressedBackgroundColor;
    public final int defaultBackgroundColor;

    public ClockRunnable(int pressedBackgroundColor) {
        this(pressedBackgroundColor, 0);
    }

    public ClockRunnable(int pressedBackgroundColor, int defaultBackgroundColor) {
        this.pressedBackgroundColor = pressedBackgroundColor;
        this.defaultBackgroundColor = defaultBackgroundColor;
    }
}
