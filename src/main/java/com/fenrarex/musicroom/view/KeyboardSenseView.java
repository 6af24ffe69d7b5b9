/*
 * Detects whether the soft keyboard is showing by comparing the screen height with the bottom of
 * the window's visible frame on every global layout pass. The inner layout listener is registered
 * in the constructor and again on attach, and is removed on detach. On each pass it measures that
 * gap and stores it as the keyboard height when it exceeds a fifth of the screen height. It then
 * reports the shown flag and the gap to the optional state listener.
 */
package com.fenrarex.musicroom.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 键盘显示状态监听View
 */
public class KeyboardSenseView extends FrameLayout {

    /**默认键盘状态*/
    public static final int DEFAULT_STATE = 0;
    /**
     * Stays 0 until the keyboard is first detected.
     */
    public int keyboardHeight = 0;
    public KeyboardStateListener keyboardListener;
    private KeyboardLayoutListener layoutListener;

    /**键盘状态监听接口*/
    public interface KeyboardStateListener {

        /**
         * 键盘状态更改的时候的回调
         * @param state true为键盘显示出来了，反之则是隐藏了。
         * @param height 屏幕高度与可见区域底部的差值
         */
        void onKeyboardStateChanged(boolean state, int height);
    }

    public KeyboardSenseView(Context context) {
        this(context, null, 0);
    }

    public KeyboardSenseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardSenseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutListener = new KeyboardLayoutListener();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first avoids holding the same listener twice when the view is attached after
        // the constructor already added it.
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /**键盘布局监听器*/
    public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /*屏幕高度默认为0*/
        public int displayHeight = 0;

        /*上次缓存窗口可见区域*/
        public Rect visibleFrame = new Rect();

        @Override
        public final void onGlobalLayout() {

            //获取屏幕可见区域
            getWindowVisibleDisplayFrame(visibleFrame);

            // The screen height is read from the default display once and cached, and later passes
            // reuse the cached value.
            if (displayHeight <= 0) {
                Point point = new Point();
                ((WindowManager) getContext()
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay()
                        .getSize(point);
                displayHeight = point.y;
            }

            // For a 1920 px display with the visible frame ending at 1100, the gap is 820, which
            // is above 1920 / 5 = 384, so the keyboard counts as shown.
            final int heightDifference = displayHeight - visibleFrame.bottom;

            //这里如果高度差超过屏幕高度的20%，则认为键盘显示
            final boolean keyboardShown = Math.abs(heightDifference) > displayHeight / 5;
            // Below the threshold the stored height is left as it was, so it keeps the last height
            // seen while the keyboard was shown.
            if (keyboardShown) {
                //记录键盘的高度
                keyboardHeight = heightDifference;
            }

            //回调通知
            if (keyboardListener != null) {
                // This runs on every layout pass, not only when the state flips, so a listener can
                // receive the same state repeatedly.
                keyboardListener.onKeyboardStateChanged(keyboardShown, heightDifference);
            }
        }
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public KeyboardStateListener getKeyboardListener() {
        return keyboardListener;
    }

    public void setKeyboardListener(KeyboardStateListener listener) {
        this.keyboardListener = listener;
    }
}
