/*
 * Draws a press-and-hold button: a circle with a centered icon, stroked at rest and filled while
 * pressed. It turns red with a second icon when the finger drags outside its touch square.
 * onMeasure derives the circle radius, icon rects and touch square from the final size, and
 * onTouchEvent and onDraw read those values, so they hold only after measuring. A touch gesture
 * drives a repeating ValueAnimator and reports to an optional FeedbackEventListener: a veto check
 * on DOWN, enter and leave while moving, and cancel or confirm at the end.
 * FeedbackAnimatorListener hides the normal icon while the animator runs.
 */
package com.fenrarex.musicroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class AudioFeedbackView extends View {

    /**
     * Color of the circle at rest and while pressed inside; onDraw sets red only for a press
     * dragged out and restores this color otherwise.
     */
    public int ringColor;
    /**
     * Both start as 100 dp in pixels; onMeasure replaces each only under an EXACTLY spec, so any
     * other spec keeps the 100 dp size.
     */
    public int width, height;
    public Bitmap icon, pressedIcon;
    /**
     * Both are 100-pixel squares centered in the view; iconBounds is emptied while the animator
     * runs and rebuilt when it ends.
     */
    public Rect iconBounds, pressedIconBounds;
    /**
     * Circle radius, which is also half the side of the touch square.
     */
    public float radius;
    public Paint paint;
    public ValueAnimator animator;
    /**
     * Set by an accepted DOWN and cleared by UP or CANCEL; it selects a filled circle over a
     * stroked one.
     */
    public boolean pressed = false;
    /**
     * Refreshed on every MOVE; at UP it picks onCancel over onConfirm.
     */
    public boolean outOfBounds = false;
    /**
     * Square bounding the circle, in view coordinates.
     */
    public float touchLeft, touchRight, touchTop, touchBottom;
    public FeedbackEventListener feedbackListener;

    public AudioFeedbackView(Context context) {
        this(context, null);
    }

    public AudioFeedbackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioFeedbackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ringColor = ContextCompat.getColor(context, 2131099812);
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());

        icon = BitmapFactory.decodeResource(getResources(), 2131231081);
        pressedIcon = BitmapFactory.decodeResource(getResources(), 2131231082);
        iconBounds = new Rect();
        pressedIconBounds = new Rect();

        paint = new Paint();
        paint.setColor(ringColor);
        paint.setAntiAlias(true);
        // Stroke width in pixels, seen only in the unpressed, stroked style.
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);

        FeedbackAnimatorListener listener = new FeedbackAnimatorListener();

        // Animates from 1.0 to 1.5 and back each 1000 ms, repeating until ended or cancelled; each
        // frame goes to FeedbackUpdateListener.
        animator = ValueAnimator.ofFloat(1.0f, 1.5f, 1.0f);
        animator.addUpdateListener(new FeedbackUpdateListener(this));
        animator.addListener(listener);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles both bitmaps and drops the references to them.
        icon.recycle();
        pressedIcon.recycle();
        icon = null;
        pressedIcon = null;


        // cancel runs while the listeners are still attached, so FeedbackAnimatorListener's end
        // callback restores iconBounds before the listeners are removed.
        if (animator.isStarted()) {
            animator.cancel();
        }
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
        animator = null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Pressed draws a solid disc; unpressed draws only the 6-pixel ring.
        if (pressed)
            paint.setStyle(Paint.Style.FILL);
        else
            paint.setStyle(Paint.Style.STROKE);

        // Only a press dragged out of the square uses red and pressedIcon; a press still inside
        // keeps ringColor and icon.
        if (pressed && outOfBounds) {
            paint.setColor(Color.RED);
            // Integer halves: a width of 301 centers the circle at 150.
            canvas.drawCircle(width / 2, height / 2, radius, paint);
            canvas.drawBitmap(pressedIcon, null, pressedIconBounds, null);
        } else {
            paint.setColor(ringColor);
            canvas.drawCircle(width / 2, height / 2, radius, paint);
            canvas.drawBitmap(icon, null, iconBounds, null);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int measureWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int measureHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int measureHeightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // Only an EXACTLY spec replaces the size; AT_MOST and UNSPECIFIED keep the current width
        // and height, even above an AT_MOST limit.
        if (measureWidthMode == View.MeasureSpec.EXACTLY) {
            width = measureWidthSize;
        }
        if (measureHeightMode == View.MeasureSpec.EXACTLY) {
            height = measureHeightSize;
        }

        // Half side in raw pixels, not dp: a width of 300 places the icon from 100 to 200.
        int iconSize = 50;
        iconBounds.left = width / 2 - iconSize;
        iconBounds.right = width / 2 + iconSize;
        iconBounds.top = height / 2 - iconSize;
        iconBounds.bottom = height / 2 + iconSize;
        pressedIconBounds.left = width / 2 - iconSize;
        pressedIconBounds.right = width / 2 + iconSize;
        pressedIconBounds.top = height / 2 - iconSize;
        pressedIconBounds.bottom = height / 2 + iconSize;

        // Integer math before the float store: a width of 300 gives 150 - 60 = 90, so the touch
        // square runs from 60 to 240 on a 300 by 300 view.
        radius = width / 2 - width / 5;
        touchLeft = width / 2 - radius;
        touchRight = width / 2 + radius;
        touchTop = height / 2 - radius;
        touchBottom = height / 2 + radius;

        setMeasuredDimension(width, height);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On DOWN, a point on the edge counts as outside; on MOVE it counts as inside. A
                // DOWN outside is not pressed, and false refuses the gesture.
                if (event.getX() >= touchRight || event.getX() <= touchLeft || event.getY() >= touchBottom || event.getY() <= touchTop) {
                    return false;
                }
                // A false onBeforePress vetoes the press: no state changes, and because DOWN
                // returns false, the rest of the gesture is not delivered here.
                if (feedbackListener != null) {
                    if (!feedbackListener.onBeforePress())
                        return false;
                }

                pressed = true;
                invalidate();
                // The first run waits 500 ms after the press; re-entering the area restarts it
                // with no delay.
                animator.setStartDelay(500);
                animator.start();
                break;
            case MotionEvent.ACTION_MOVE:
                float mX = event.getX();
                float mY = event.getY();
                // Strict comparisons, so a point exactly on an edge still counts as inside.
                outOfBounds = (mY < touchTop || mY > touchBottom || mX > touchRight || mX < touchLeft);
                if (outOfBounds) {
                    // onLeaveArea fires only while the animator is started, including its start
                    // delay, so repeated MOVEs outside report once per exit.
                    if (animator.isStarted()) {
                        animator.end();
                        if (feedbackListener != null) {
                            feedbackListener.onLeaveArea();
                        }
                    }
                } else {
                    // The animator started on DOWN keeps this from firing until the finger has
                    // left once, so onEnterArea reports only a return to the area.
                    if (!animator.isStarted()) {
                        if (feedbackListener != null) {
                            feedbackListener.onEnterArea();
                        }
                        animator.setStartDelay(0);
                        animator.start();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ending the animator first restores iconBounds; the outcome follows the last
                // MOVE, so a gesture with no MOVE confirms.
                animator.end();
                if (feedbackListener != null) {
                    if (outOfBounds)
                        feedbackListener.onCancel();
                    else
                        feedbackListener.onConfirm();
                }
                pressed = false;
                outOfBounds = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // CANCEL reports onCancel wherever the finger is and redraws the unpressed look.
                animator.end();
                if (feedbackListener != null) {
                    feedbackListener.onCancel();
                }
                pressed = false;
                outOfBounds = false;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true keeps later events of an accepted gesture coming to this view.
        return true;
    }

    public FeedbackEventListener getFeedbackEventListener() {
        return feedbackListener;
    }

    public void setFeedbackEventListener(FeedbackEventListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    /**
     * Hides the normal icon by emptying its rect at start, and at end rebuilds the same 50-pixel
     * half-side square that onMeasure uses; end also follows a cancel.
     */
    public final class FeedbackAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public final void onAnimationStart(Animator animation) {
            iconBounds.setEmpty();
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            iconBounds.left = width / 2 - 50;
            iconBounds.right = width / 2 + 50;
            iconBounds.top = height / 2 - 50;
            iconBounds.bottom = height / 2 + 50;
        }
    }

    /**
     * Each accepted press ends with either onCancel or onConfirm; onEnterArea and onLeaveArea
     * track animator restarts and ends during MOVE.
     */
    public interface FeedbackEventListener {
        boolean onBeforePress();

        void onEnterArea();

        void onLeaveArea();

        void onCancel();

        void onConfirm();
    }
}
