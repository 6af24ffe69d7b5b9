/*
 * Lists a class's groups from the request's group list. Each row shows the group's content, a
 * start-to-close time range, member and confirmation counts, and a rounded background image made
 * from a drawable. Row data and row count both read that same list, and the row layout id doubles
 * as the view type for inflation. Each holder maps a touch point to one of its three action texts
 * (create, sync and delete), so the caller can send the tap to the matching action.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.clazz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleTeacherClazzDataRequest;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazzGroup;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.util.DateUtil;
import com.fenrarex.musicroom.util.ImageUtil;

import java.lang.ref.WeakReference;

public class TeacherClazzGroupRecyclerViewAdapter extends RecyclerView.Adapter<TeacherClazzGroupRecyclerViewAdapter.ClazzGroupViewHolder> {

    public static class ClazzGroupViewHolder extends RecyclerView.ViewHolder{
        public View view;
        /**
         * Holds the layout id the holder was inflated with, which is the value getItemViewType
         * returns.
         */
        public int viewType;

        public FrameLayout container;
        public ImageView flagImage;
        public TextView nameText;
        public TextView timeText;
        public TextView membersText;
        public TextView confirmText;

        public TextView createGroupText;
        public TextView notifyGroupText;
        public TextView deleteGroupText;


        public ClazzGroupViewHolder(View v, int viewType){
            super(v);
            this.view = v;
            this.viewType = viewType;
            this.container = (FrameLayout) view.findViewById(R.id.container);
            this.flagImage = (ImageView) view.findViewById(R.id.img_flag);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.timeText = (TextView) view.findViewById(R.id.tv_time);
            this.membersText = (TextView) view.findViewById(R.id.tv_members);
            this.confirmText = (TextView) view.findViewById(R.id.tv_confirm);
            this.createGroupText = (TextView) view.findViewById(R.id.tv_create_group);
            // notifyGroupText is bound to the view with id tv_sync_group.
            this.notifyGroupText = (TextView) view.findViewById(R.id.tv_sync_group);
            this.deleteGroupText = (TextView) view.findViewById(R.id.tv_delete_group);
        }

        /**
         * Tests create, then sync, then delete, so the earliest match wins where views overlap. A
         * touch on none of them returns the whole row.
         */
        public View getHitView(View parent, int touchX, int touchY){
            if(ViewUtils.isTouchInView(parent, this.createGroupText, touchX, touchY)){
                return this.createGroupText;
            }else if(ViewUtils.isTouchInView(parent,this.notifyGroupText,touchX,touchY)){
                return this.notifyGroupText;
            }else if(ViewUtils.isTouchInView(parent, this.deleteGroupText, touchX, touchY)){
                return this.deleteGroupText;
            }
            return this.itemView;
        }

    }

    private WeakReference<Context> contextWeakReference;
    /**
     * Both references are weak and are dereferenced on every bind and count. The caller must keep
     * the request and the context strongly reachable while the list is shown.
     */
    private WeakReference<KalleTeacherClazzDataRequest> requestWeakReference;

    public TeacherClazzGroupRecyclerViewAdapter(Context context, KalleTeacherClazzDataRequest request){
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
        this.setHasStableIds(false);
    }


    @Override
    public void onBindViewHolder(@NonNull TeacherClazzGroupRecyclerViewAdapter.ClazzGroupViewHolder viewHolder, int position) {
        // The position indexes straight into the request's group list, the same list getItemCount
        // sizes.
        TeacherClazzGroup group = this.requestWeakReference.get().getGroupList().get(position);
        viewHolder.nameText.setText(group.getContent());
        String startTime = DateUtil.timeSemantic(group.getStartTime());
        String closeTime = DateUtil.timeSemantic(group.getCloseTime());
        // Both ends pass through DateUtil.timeSemantic and are joined with " - ".
        viewHolder.timeText.setText(startTime + " - "+closeTime);
        viewHolder.membersText.setText(group.getStudents());
        viewHolder.confirmText.setText(group.getConfirms());
        Context context = this.contextWeakReference.get();
        {
            // Each bind decodes a fresh bitmap from bg_clazz_group_2 and hands it to
            // ImageUtil.roundBitmap with a corner radius of 30 and a shadow radius of 15. The
            // result is set as the container background, so every row gets its own bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.bg_clazz_group_2);
            int cornerRadius = 30;
            int shadowRadius = 15;
            bitmap = ImageUtil.roundBitmap(bitmap,cornerRadius,shadowRadius);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            viewHolder.container.setBackground(drawable);
        }
    }

    @NonNull
    @Override
    public TeacherClazzGroupRecyclerViewAdapter.ClazzGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType. It is inflated directly and also stored
        // in the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType,parent,false);
        ClazzGroupViewHolder clazzGroupViewHolder = new ClazzGroupViewHolder(view,viewType);
        return clazzGroupViewHolder;
    }

    @Override
    public int getItemCount() {
        return this.requestWeakReference.get().getGroupList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single layout id is returned for every position, so all rows share one kind.
        return R.layout.teacher_clazz_group_item_t;
    }
}
