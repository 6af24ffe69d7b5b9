/*
 * Paints a gradient through eight fixed colours, black through the hues to white, along the longer
 * side, and turns a touch position along that side into a colour. onSizeChanged builds the shader
 * for the current orientation, onDraw fills the view with it, and each touch event calls pick,
 * which stores the colour and reports it between the start and stop callbacks.
 */
package com.fenrarex.musicroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 颜色选择条：一条色相渐变，按下并拖动时选取手指处的颜色。
 * 宽大于高时横向排列，否则纵向排列。
 */
public class ColorPickerView extends View {

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    /**
     * Evenly spaced stops: the gradient gets null positions and colorAt splits 0..1 into seven
     * equal segments, so the drawn colour and the picked colour line up.
     */
    private static final int[] COLORS = {
            Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorPickerChangeListener changeListener;
    private int color = Color.BLACK;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.changeListener = listener;
    }

    public int getColor() {
        return color;
    }

    private boolean isHorizontal() {
        return getWidth() >= getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change because the gradient ends at the current width or height.
        Shader shader = isHorizontal()
                ? new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP)
                : new LinearGradient(0, 0, 0, h, COLORS, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                pick(event);
                // Returning true keeps the following MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift point is picked as well, so the final colour is reported before
                // onStopTrackingTouch.
                pick(event);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pick(MotionEvent event) {
        float length = isHorizontal() ? getWidth() : getHeight();
        float position = isHorizontal() ? event.getX() : event.getY();
        // Before layout the length is 0; returning avoids dividing by it.
        if (length <= 0) {
            return;
        }
        // Touches beyond either end clamp to the first or last colour.
        float ratio = Math.max(0f, Math.min(1f, position / length));
        color = colorAt(ratio);
        if (changeListener != null) {
            changeListener.onColorChanged(this, color);
        }
    }

    // 在相邻两个颜色之间按比例插值
    private static int colorAt(float ratio) {
        float scaled = ratio * (COLORS.length - 1);
        // Capping the index at 6 keeps index + 1 inside the array when ratio is 1: scaled 7 gives
        // index 6 and fraction 1, i.e. white. For ratio 0.5, scaled is 3.5, so green blends
        // halfway to cyan, giving rgb(0, 255, 127).
        int index = Math.min((int) scaled, COLORS.length - 2);
        float fraction = scaled - index;
        int from = COLORS[index], to = COLORS[index + 1];
        return Color.rgb(
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}
