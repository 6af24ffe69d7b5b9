/*
 * Turns raw touch events on a RecyclerView into per-item tap and long-press callbacks. Each
 * intercepted event goes to a gesture detector. On a tap or long press, the detector finds the
 * child view under the touch point and passes its ViewHolder and the integer touch coordinates to
 * the subclass's abstract methods.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.base;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.GestureDetectorCompat;

import java.lang.ref.WeakReference;

public abstract class RecyclerViewItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    abstract public void onItemClick(RecyclerView.ViewHolder holder,int x,int y);
    abstract public void onItemLongClick(RecyclerView.ViewHolder holder,int x,int y);

    private GestureDetectorCompat gestureDetector;
    /**
     * Held weakly, so getRecyclerView returns null once the view has been collected.
     */
    private WeakReference<RecyclerView> recyclerViewWeakReference;

    public RecyclerView getRecyclerView() {
        return recyclerViewWeakReference.get();
    }

    public RecyclerViewItemClickListener(RecyclerView recyclerView) {
        recyclerViewWeakReference = new WeakReference<>(recyclerView);
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // The coordinates are relative to the RecyclerView; a press on empty space finds
                // no child, so no callback fires.
                View child = recyclerViewWeakReference.get().findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder holder = recyclerViewWeakReference.get().getChildViewHolder(child);
                    onItemLongClick(holder,(int)e.getX(),(int)e.getY());
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerViewWeakReference.get().findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder holder = recyclerViewWeakReference.get().getChildViewHolder(child);
                    onItemClick(holder,(int)e.getX(),(int)e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false only observes the event stream, so scrolling and the children's own
        // touch handling work as before.
        return false;
    }


}
