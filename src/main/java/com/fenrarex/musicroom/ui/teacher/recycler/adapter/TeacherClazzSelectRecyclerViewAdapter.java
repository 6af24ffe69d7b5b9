/*
 * Lists a teacher's classes as checkable rows whose ticks are stored on the class models
 * themselves. It keeps no list of its own: the count and each bind read getClazzList from the
 * request object held through a weak reference. A tap flips the row's CheckedTextView and writes
 * the new state back to that same list. Because of that write, a rebind after scrolling shows the
 * saved choice instead of a stale tick.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleTeacherClazzListRequest;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;

import java.lang.ref.WeakReference;

public class TeacherClazzSelectRecyclerViewAdapter extends RecyclerView.Adapter<TeacherClazzSelectRecyclerViewAdapter.ClazzViewHolder> {

    private WeakReference<Context> contextWeakReference;
    /**
     * The request owns the class list; the adapter reaches it through this reference on every
     * count, bind and tap.
     */
    private WeakReference<KalleTeacherClazzListRequest> requestWeakReference;

    public static class ClazzViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public int viewType;

        public ImageView clazzImage;
        public CheckedTextView clazzNameText;
        public TextView clazzRoomText;
        public TextView addressText;

        public ClazzViewHolder(View itemView, int viewType) {
            super(itemView);
            this.view = itemView;
            this.viewType = viewType;

            clazzImage = itemView.findViewById(R.id.clazz_image);
            clazzNameText = itemView.findViewById(R.id.clazz_name_text);
            clazzRoomText = itemView.findViewById(R.id.clazz_room_text);
            addressText = itemView.findViewById(R.id.address_text);
        }

    }

    public TeacherClazzSelectRecyclerViewAdapter(Context context, KalleTeacherClazzListRequest request) {
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);

        setHasStableIds(false);
    }

    @Override
    public void onBindViewHolder(ClazzViewHolder viewHolder, int position) {
        TeacherClazz clazz = requestWeakReference.get().getClazzList().get(position);

        viewHolder.clazzNameText.setText(clazz.getClazzName());
        viewHolder.clazzRoomText.setText(clazz.getRoom());
        viewHolder.addressText.setText(clazz.getAddress());

        // The tick is reset from the model on every bind, since a recycled row would otherwise
        // keep the tick of the class it showed before.
        viewHolder.clazzNameText.setChecked(clazz.isSelected());
        viewHolder.clazzNameText.setOnClickListener(v -> {
            CheckedTextView textView = (CheckedTextView) v;
            // The view is toggled first and its new state copied to the model, so view and model
            // end up equal; the index used is the position passed to this bind.
            textView.setChecked(!textView.isChecked());

            requestWeakReference.get().getClazzList().get(position).setSelected(textView.isChecked());
        });
    }

    @Override
    public TeacherClazzSelectRecyclerViewAdapter.ClazzViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        return new ClazzViewHolder(itemView, viewType);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the request's list, so adding or removing classes there
        // needs a notify call to show.
        return requestWeakReference.get().getClazzList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single row layout, whose id is also the view type inflated in onCreateViewHolder.
        return R.layout.teacher_clazz_select_list_item;
    }
}
