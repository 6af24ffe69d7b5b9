/*
 * RecyclerView view holder that carries an int-keyed SparseArray of Views, created empty with the
 * holder.
 */
package app.viewholder;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SparseViewHolder<T> extends RecyclerView.ViewHolder {

    public final SparseArray<View> views;

    public SparseViewHolder(View view) {
        super(view);
        views = new SparseArray<>();
    }
}
