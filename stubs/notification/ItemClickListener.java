// Stand-in for the infinite-scroll notification list's row touch listener (minified to
// notification.ItemClickListener; its library is served by no registry here): the app's own
// RecyclerViewItemClickListener does the work, a tap on a row calling onItemClick and a long
// press onItemLongClick with the row's holder and the touch position.
package notification;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;

public abstract class ItemClickListener extends RecyclerViewItemClickListener {

    public ItemClickListener(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
