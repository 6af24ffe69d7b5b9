// Stand-in for the infinite-scroll notification list's row touch listener (minified to
// notification.ItemClickListener; its library is served by no registry here): a tap on a row of the
// RecyclerView calls onItemClick, a long press onItemLongClick, each with the row's holder, its
// adapter position and its layout position.
package notification;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public ItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder holder = holderAt(e);
                if (holder != null) {
                    onItemClick(holder, holder.getAdapterPosition(), holder.getLayoutPosition());
                }
                return holder != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder holder = holderAt(e);
                if (holder != null) {
                    onItemLongClick(holder, holder.getAdapterPosition(), holder.getLayoutPosition());
                }
            }
        });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh, int adapterPosition, int pos);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh, int adapterPosition, int pos);

    private RecyclerView.ViewHolder holderAt(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
