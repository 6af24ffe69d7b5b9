/*
 * A custom view that reads its text, text sizes and two colours from XML attributes, then lays out
 * particle grids and a gradient around that centred text. Every constructor calls init, which
 * fills prefix and text and configures four paints. onSizeChanged runs once the view has a size;
 * it uses those paints and strings to place corner points, build two 10 by 10 Particle grids and
 * attach a vertical gradient shader to gradientPaint. The grids, points and shader are rebuilt
 * from scratch on every size change.
 */
package com.fenrarex.musicroom.view.particle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.fenrarex.musicroom.R;

import particles.Particle;

public class ParticleAnimateView extends View {

    public interface OnParticleAnimateListener {
    }

    public Paint valuePaint;
    public Paint accentPaint;
    public Paint titlePaint;
    public Paint gradientPaint;

    /**
     * 自定义属性变量
     */
    public int primaryColor;
    public int secondaryColor;

    /**
     * 内部变量定义
     */
    public final int spread = spToPx(80);

    /**
     * 内部变量定义
     */
    public PointF topPoint;
    public PointF bottomPoint;
    public PointF leftPoint;
    public PointF rightPoint;
    public int viewWidth;
    public int viewHeight;

    /**
     * This must stay declared before textSize, whose initializer reads it. Both values are
     * computed after the super constructor has set the context, so spToPx can reach the display
     * metrics.
     */
    public final int defaultTextSize = spToPx(30);
    /**
     * In onSizeChanged the first index moves along y and the second along x. The entries stay null
     * until the first onSizeChanged fills them.
     */
    public Particle[][] topParticles = new Particle[10][10];
    public Particle[][] sideParticles = new Particle[10][10];
    public int textSize = defaultTextSize;
    public String prefix;
    public String text;


    public ParticleAnimateView(Context context) {
        super(context);
        init(null);
    }

    public ParticleAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ParticleAnimateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }



    /**
     * 把dp值换算成为px
     */
    public final int dpToPx(float value) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, density 2.0 and
        // 0.8 dp give 2.1, so 2 px.
        return (int) (density * value + 0.5f);
    }

    /**
     * 把sp值换算成为px
     */
    public final int spToPx(float value) {
        // Uses scaledDensity, so results follow the user's font-size setting; for example, 80 sp
        // at scaledDensity 3.0 gives 240 px.
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (density * value + 0.5f);
    }

    /**
     * 得到文本的高度
     */
    public final float measureTextHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Returns a little less than the bounds height; for example, a 44 px bound gives 40.
        return bounds.height() / 1.1f;
    }

    /**
     * 初始化获取自定义属性
     */
    public final void init(AttributeSet attrs) {
        // Attributes are read by index into this styleable array, so the indices below depend on
        // the attribute order in that declaration.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ParticleAnimateView);

        //获取自定义属性参数
        prefix = a.getString(1) == null ? "" : a.getString(1);
        // A missing attribute becomes an empty string, as prefix does above, so the measuring in
        // onSizeChanged never receives null.
        text = a.getString(4) != null ? a.getString(4) : "";
        // Falls back to defaultTextSize when the attribute is unset; titleSize uses the same
        // fallback.
        textSize = (int) a.getDimension(6, defaultTextSize);
        int titleSize = (int) a.getDimension(2, defaultTextSize);
        // 初始化颜色参数
        primaryColor = a.getColor(3, 0xFFCEF4FD);
        secondaryColor = a.getColor(5, 0xFF0867AB);
        a.getInt(0, 1000);
        a.getInt(0, 300);
        a.getInt(0, 800);
        a.recycle();

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(titleSize);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);

        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setTextSize(titleSize);

        valuePaint.setTextSize(textSize);
        gradientPaint.setTextSize(textSize);

        // titlePaint and accentPaint use titleSize, while valuePaint and gradientPaint use
        // textSize. For colour, valuePaint and titlePaint use secondaryColor, and gradientPaint
        // and accentPaint use primaryColor.
        valuePaint.setColor(secondaryColor);
        titlePaint.setColor(secondaryColor);
        gradientPaint.setColor(primaryColor);
        accentPaint.setColor(primaryColor);
    }


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.viewWidth = w;
        this.viewHeight = h;
        // viewWidth / 2 is integer division, so an odd width such as 1081 centres at 540.
        // leftPoint sits 4 dp before the text's start and rightPoint 10 dp past its end.
        leftPoint = new PointF(viewWidth / 2 - valuePaint.measureText(this.text) / 2 - dpToPx(4), viewHeight / 2 + measureTextHeight(prefix, titlePaint) / 2 - measureTextHeight(this.text, valuePaint) / 0.7f);
        rightPoint = new PointF(viewWidth / 2 + valuePaint.measureText(this.text) / 2 + dpToPx(10), viewHeight / 2 + measureTextHeight(prefix, titlePaint) / 2);
        for (int column = 0; column < 10; column++) {
            for (int row = 0; row < 10; row++) {
                // Each step is one tenth of the span, so the last particle in each direction sits
                // nine tenths of the way across and none lands on rightPoint.
                Particle particle = new Particle(leftPoint.x + (rightPoint.x - leftPoint.x) / 10 * row, leftPoint.y + (rightPoint.y - leftPoint.y) / 10 * column, dpToPx(0.8f));
                sideParticles[column][row] = particle;
            }
        }

        // A square with side 2 * spread, centred on the view. For example, a 1080 by 1920 view
        // with spread 240 gives corners (300, 720) and (780, 1200) and a grid step of 48 px.
        topPoint = new PointF(viewWidth / 2 - spread, viewHeight / 2 - spread);
        bottomPoint = new PointF(viewWidth / 2 + spread, viewHeight / 2 + spread);

        for (int column = 0; column < 10; column++) {
            for (int row = 0; row < 10; row++) {
                // The third argument scales with the measured width of prefix plus text, divided
                // by 18.
                Particle rmb = new Particle(topPoint.x + (bottomPoint.x - topPoint.x) / 10 * row, topPoint.y + (bottomPoint.y - topPoint.y) / 10 * column, valuePaint.measureText(prefix+text) / 18);
                topParticles[column][row] = rmb;
            }
        }

        //设置渐变
        Shader gradient = new LinearGradient(viewWidth / 2 - gradientPaint.measureText(this.text) / 2, 0+ viewHeight / 2 -measureTextHeight(this.text, gradientPaint) / 2, viewWidth / 2 - gradientPaint.measureText(this.text) / 2, 0+ viewHeight / 2 + measureTextHeight(this.text, gradientPaint) / 2,
                new int[]{  primaryColor,Color.argb(0x78, (primaryColor >> 16) & 0xFF, (primaryColor >> 8) & 0xFF, primaryColor & 0xFF)}, null, Shader.TileMode.CLAMP);

        // Both x coordinates match, so the gradient runs vertically across the text's measured
        // height, from primaryColor to the same colour at alpha 0x78. CLAMP holds the end colours
        // beyond that band, and the shader is rebuilt here because it depends on the view height.
        gradientPaint.setShader(gradient);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setOnParticleAnimateListener(OnParticleAnimateListener listener) {
    }

}
