/*
 * Tracks one pressed TouchableSpan across a touch gesture. ACTION_DOWN finds the span under the
 * finger, marks it pressed and selects its text. Moving off it, or any other action such as up or
 * cancel, clears the press and the selection. Every event first pushes both colours into all
 * spans, and each event still goes to LinkMovementMethod, which handles the click itself.
 */
package span;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets the TouchableSpans of a text react to touches, in the given normal and pressed colours.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    private final int normalColor;
    private final int pressedColor;
    /**
     * The span pressed on ACTION_DOWN; null when no span was under the finger or once the press
     * has ended.
     */
    private TouchableSpan pressedSpan;

    public LinkTouchMovementMethod(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        for (TouchableSpan span : spannable.getSpans(0, spannable.length(), TouchableSpan.class)) {
            span.setColors(normalColor, pressedColor);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = spanAt(textView, spannable, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                // Selecting the span's range makes the text view highlight that span while it is
                // pressed.
                Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan), spannable.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            TouchableSpan span = spanAt(textView, spannable, event);
            // Moving off the span ends the press for the rest of the gesture; moving back does not
            // press it again, since only ACTION_DOWN sets pressedSpan.
            if (pressedSpan != null && span != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else if (pressedSpan != null) {
            pressedSpan.setPressed(false);
            pressedSpan = null;
            Selection.removeSelection(spannable);
        }
        return super.onTouchEvent(textView, spannable, event);
    }

    private TouchableSpan spanAt(TextView textView, Spannable spannable, MotionEvent event) {
        // Converts touch coordinates to layout coordinates by removing padding and adding scroll,
        // e.g. touch x 50 with 10 px left padding and no scroll gives 40.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        // Before the text has a layout, e.g. before the first measure, no span can be found.
        if (textView.getLayout() == null) {
            return null;
        }
        int line = textView.getLayout().getLineForVertical(y);
        int offset = textView.getLayout().getOffsetForHorizontal(line, x);
        // An empty range at the offset returns the spans touching that offset; when several
        // overlap, the first one returned wins.
        TouchableSpan[] spans = spannable.getSpans(offset, offset, TouchableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
