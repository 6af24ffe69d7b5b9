/*
 * Draws a disc filled with one color and, when text is set, that text centered on it in textColor.
 * Construction reads XML attributes before building the paints, so the attribute colors and the
 * randomColor flag decide the fill once: either a random pick from a fixed list or defaultColor.
 * onMeasure sizes the view from the text width, onSizeChanged fixes the center, radius and font
 * metrics, and onDraw uses them in its text branch. setText can reduce the text to its first
 * character.
 */
package com.fenrarex.musicroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenrarex.musicroom.R;

import java.util.ArrayList;
import java.util.List;

public class CircleTextImage extends AppCompatImageView {
    public Paint textPaint;
    public Paint circlePaint;

    public int radius;
    public int centerX, centerY;

    public String text;
    public int defaultColor = 0xFFFF0000;//默认的背景颜色
    public int textColor = 0xFFFFFFFF;
    /**
     * Read once in initPaints; changing it afterward does not recolor fillPaint.
     */
    public boolean randomColor = true;
    /**
     * Defaults to false for views built in code, but to true when attributes are read and give no
     * value.
     */
    public boolean upperCase = false;

    /**
     * Fills the disc in both draw branches.
     */
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint.FontMetrics fontMetrics;

    /**
     * Gives a text size of 0.4 * 2 * 100 = 80 pixels in onMeasure and onSizeChanged.
     */
    public float textScale = 0.4f;

    public CircleTextImage(Context context) {
        // No attributes here, so the field defaults apply: random fill and no upper-casing.
        super(context);
        initPaints();
    }

    public CircleTextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    public CircleTextImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * 初始化所需要的画笔.
     */
    public final void initPaints() {
        //text
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        //cirlce
        circlePaint = new Paint();
        circlePaint.setColor(textColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        if (randomColor) {
            // Each entry is a "#RRGGBB" string, which parseColor turns into an opaque color.
            fillPaint.setColor(Color.parseColor(getRandText()));
        } else {
            fillPaint.setColor(defaultColor);
        }
    }

    /**
     * 获取自定义属性并设置.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Indices are positions in R.styleable.CircleTextImage: 0 and 1 are colors, 2 is
        // upper-casing and 3 is random fill.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CircleTextImage);

        defaultColor = t.getColor(0, 0xFFFF0000);
        textColor = t.getColor(1, 0xFFFFFFFF);
        randomColor = t.getBoolean(3, true);
        upperCase = t.getBoolean(2, true);

        // The TypedArray goes back for reuse, so it is not read after this.
        t.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Content size inside the padding.
        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingTop - paddingBottom;

        int boxSize = Math.min(width, height);
        int radius = boxSize / 2;

        // Blank text, including whitespace only, draws just the disc, centered at half the content
        // size with the radius computed here.
        if (text == null || text.trim().equals("")) {
            canvas.drawCircle(width / 2, height / 2, radius, fillPaint);
        } else {
            circlePaint.setColor(textColor);
            // Uses centerX, centerY and radius from onSizeChanged, which also sets the fontMetrics
            // read below.
            canvas.drawCircle(centerX, centerY, this.radius, fillPaint);
            // Shifts the baseline so the glyphs sit centered: with top -84 and bottom 22, the
            // baseline lands 31 pixels below centerY.
            canvas.drawText(text, 0, text.length(), centerX, centerY + Math.abs(fontMetrics.top + fontMetrics.bottom) / 2, textPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Default side in pixels when no text is set.
        int defaultSize = 200;
        if (text == null || text.trim().equals("")) {
            int width = widthSize;
            int height = heightSize;
            // For a non-EXACTLY width, AT_MOST caps 200 at the parent limit (150 for a 150 limit),
            // and UNSPECIFIED takes 200.
            if (widthMode != MeasureSpec.EXACTLY) {
                if (widthMode == MeasureSpec.AT_MOST)
                    width = Math.min(defaultSize, widthSize);
                else
                    width = defaultSize;
            }

            if (heightMode != MeasureSpec.EXACTLY) {
                if (heightMode == MeasureSpec.AT_MOST)
                    height = Math.min(defaultSize, heightSize);
                else
                    height = defaultSize;
            }
            setMeasuredDimension(width, height);
        } else {
            // 如果有字的时候让其可以延长一些
            textPaint.setTextSize(textScale * 2 * 100);
            // Text width at 80 pixels plus 60, never under 200: text 250 pixels wide gives 310.
            defaultSize = (int) textPaint.measureText(text, 0, text.length());
            // 边距
            defaultSize += 60;
            defaultSize = Math.max(200, defaultSize);

            // Here AT_MOST is treated like UNSPECIFIED, so the computed size replaces any parent
            // limit.
            if (widthMode != MeasureSpec.EXACTLY) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(defaultSize, MeasureSpec.EXACTLY);
            }
            if (heightMode != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultSize, MeasureSpec.EXACTLY);
            }
            setMeasuredDimension(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec)
            );
        }

    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int width = w - paddingLeft - paddingRight;
        int height = h - paddingTop - paddingBottom;

        // Radius is half the smaller content side, and the circle is anchored at the top-left
        // padding: content 300 by 200 gives radius 100 and center (paddingLeft + 100, paddingTop +
        // 100).
        radius = width < height ? width / 2 : height / 2;
        centerX = paddingLeft + radius;
        centerY = paddingTop + radius;

        // Same 80-pixel size as in onMeasure, so fontMetrics matches the text that is drawn.
        textPaint.setTextSize(textScale * 2 * 100);
        fontMetrics = textPaint.getFontMetrics();
    }

    public void setText(String text) {
        // With upperCase on, only the first character is kept, and it is uppercased if it is a
        // letter. An empty string or null is kept as it is, and only the circle is drawn.
        if (upperCase && !TextUtils.isEmpty(text)) {
            //为字母和数字的情况下大写
            this.text = Character.isLetter(text.charAt(0)) ? Character.toUpperCase(text.charAt(0)) + "" : text.charAt(0) + "";
        } else {
            this.text = text;
        }
        invalidate();
    }

    /**
     * Picks one of 32 fixed colors uniformly: Math.random() is in [0, 1), so the index truncates
     * to 0 through 31.
     */
    private static String getRandText() {
        List<String> color = new ArrayList<>();
        color.add("#303F9F");
        color.add("#FF4081");
        color.add("#59dbe0");
        color.add("#f57f68");
        color.add("#87d288");
        color.add("#f8b552");
        color.add("#990099");
        color.add("#90a4ae");
        color.add("#7baaf7");
        color.add("#4dd0e1");
        color.add("#4db6ac");
        color.add("#aed581");
        color.add("#fdd835");
        color.add("#f2a600");
        color.add("#ff8a65");
        color.add("#f48fb1");
        color.add("#7986cb");
        color.add("#FFFFE0");
        color.add("#ADD8E6");
        color.add("#DEB887");
        color.add("#C0C0C0");
        color.add("#AFEEEE");
        color.add("#F0FFF0");
        color.add("#FF69B4");
        color.add("#FFE4B5");
        color.add("#FFE4E1");
        color.add("#FFEBCD");
        color.add("#FFEFD5");
        color.add("#FFF0F5");
        color.add("#FFF5EE");
        color.add("#FFF8DC");
        color.add("#FFFACD");
        //随机选择一个颜色
        return (color.get((int) (Math.random() * color.size())));
    }
}
