package span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link in running text. LinkTouchMovementMethod marks it pressed while a finger is on it and
 * draws it in its pressed or normal colour.
 */
public abstract class TouchableSpan extends ClickableSpan {

    private boolean pressed;
    private int normalColor;
    private int pressedColor;

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    void setColors(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        if (normalColor != 0 || pressedColor != 0) {
            paint.setColor(pressed ? pressedColor : normalColor);
        }
        paint.setUnderlineText(false);
    }
}
