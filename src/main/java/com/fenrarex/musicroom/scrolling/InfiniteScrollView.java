/*
 * A RecyclerView that moves one item per swipe and can also advance itself on a timer.
 * dispatchTouchEvent records the raw Y where a gesture starts. A release more than the touch slop
 * away steps the shared position field up or down and smooth-scrolls to it. startAutoScroll arms a
 * ScrollTask that adds one to the position and posts itself again every two seconds. A touch down
 * pauses that chain, and a finished swipe restarts it after two seconds if auto scroll is armed.
 */
package com.fenrarex.musicroom.scrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class InfiniteScrollView extends RecyclerView {
    /**
     * The system touch slop in pixels. A vertical move no larger than this is passed to
     * RecyclerView as an ordinary touch.
     */
    public final int touchSlop;
    public boolean autoScrolling;
    public boolean autoScrollArmed;
    /**
     * The item index last scrolled to. Swipes down stop at 0, but no upper bound is applied here.
     */
    public int position = 0;
    public int touchStartY = 0;

    public ScrollTask autoScrollTask = new ScrollTask(this);

    public InfiniteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void startAutoScroll() {
        // Any pending run is removed first, so only one chain of posted tasks is alive.
        if (autoScrolling) {
            autoScrolling = false;
            removeCallbacks(autoScrollTask);
        }
        autoScrollArmed = true;
        autoScrolling = true;
        post(autoScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) event.getRawY();
                // Only autoScrolling is cleared, so autoScrollArmed stays true and a later swipe
                // can restart the timer.
                if (autoScrolling) {
                    autoScrolling = false;
                    removeCallbacks(autoScrollTask);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                int touchEndY = (int) event.getRawY();
                // A swipe down moves to the previous item, a swipe up to the next one
                if (touchEndY - touchStartY > touchSlop) {
                    if (position != 0) {
                        position -= 1;
                    }
                    smoothScrollToPosition(position);

                    if (autoScrollArmed) {
                        removeCallbacks(autoScrollTask);
                        autoScrolling = true;
                        postDelayed(autoScrollTask, 2000);
                    }
                    // Returning true without calling super keeps this up event from RecyclerView.
                    return true;
                } else if (touchStartY - touchEndY > touchSlop) {
                    position += 1;
                    smoothScrollToPosition(position);

                    if (autoScrollArmed) {
                        removeCallbacks(autoScrollTask);
                        autoScrolling = true;
                        postDelayed(autoScrollTask, 2000);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Advances the view by one item every two seconds while auto scrolling is on.
     */
    public static final class ScrollTask implements Runnable {

        /**
         * The reference is weak, so a task still queued on the message loop does not keep a
         * detached view alive.
         */
        public final WeakReference<InfiniteScrollView> viewRef;

        public ScrollTask(InfiniteScrollView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            InfiniteScrollView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (view.autoScrolling && view.autoScrollArmed) {
                // Writes the incremented value back to the view's field and scrolls to that new
                // value.
                int position = view.position += 1;
                view.smoothScrollToPosition(position);
                view.postDelayed(view.autoScrollTask, 2000);
            }
        }
    }
}
