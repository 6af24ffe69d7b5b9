/*
 * Lists course materials as rows with a file-type icon, a file name derived from the material URL
 * and the material's creation time. onBindViewHolder picks the icon by running FileUtil's type
 * checks on the URL one after another. The holder's getHitView lets a touch handler tell a touch
 * on the name text apart from one elsewhere on the row. As in the other adapters here, the single
 * view type is the row layout id, inflated in onCreateViewHolder.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CourseMaterial;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.util.FileUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class TeacherCourseMaterialRecyclerViewAdapter extends RecyclerView.Adapter<TeacherCourseMaterialRecyclerViewAdapter.TeacherCourseMaterialViewHolder> {

    private WeakReference<Context> contextWeakReference;
    /**
     * Held as given by the caller and read on every bind and count.
     */
    private List<CourseMaterial> materialList;

    public static class TeacherCourseMaterialViewHolder extends RecyclerView.ViewHolder {

        private final ImageView documentTypeImage;
        private final TextView documentNameText;
        private final TextView documentTimeText;

        public TeacherCourseMaterialViewHolder(View itemView) {
            super(itemView);

            documentTypeImage = itemView.findViewById(R.id.document_type_image);
            documentNameText = itemView.findViewById(R.id.document_name_text);
            documentTimeText = itemView.findViewById(R.id.document_time_text);
        }

        /**
         * Returns documentNameText when ViewUtils reports the point x, y, taken against card, as
         * inside it; any other point maps to the whole row, so callers can give the name its own
         * action.
         */
        public View getHitView(View card, int x, int y) {
            if (ViewUtils.isTouchInView(card, documentNameText, x, y)) {
                return documentNameText;
            }
            return itemView;
        }
    }

    public TeacherCourseMaterialRecyclerViewAdapter(Context context, List<CourseMaterial> materialList) {
        this.contextWeakReference = new WeakReference<>(context);
        this.materialList = materialList;

        setHasStableIds(false);
    }

    @Override
    public void onBindViewHolder(TeacherCourseMaterialViewHolder viewHolder, int position) {
        // Read from the weak reference at each bind to give Glide its context.
        Context context = contextWeakReference.get();

        CourseMaterial material = materialList.get(position);
        // The shown name is derived from the URL by FileUtil rather than stored on the material.
        viewHolder.documentNameText.setText(FileUtil.getFilename(material.getMaterialUrl()));

        // The checks run in this order and the first true one wins, so a URL passing two checks
        // gets the earlier icon; a URL passing none falls through to the generic file icon.
        if (FileUtil.isAudioFile(material.getMaterialUrl())) {
            // The Integer cast selects Glide's resource-id load, and DiskCacheStrategy.NONE keeps
            // these bundled drawables out of Glide's disk cache.
            Glide.with(context).load((Integer) R.drawable.audio_file_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.documentTypeImage);
        } else if (FileUtil.isVideoFile(material.getMaterialUrl())) {
            Glide.with(context).load((Integer) R.drawable.video_file_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.documentTypeImage);
        } else if (FileUtil.isImageFile(material.getMaterialUrl())) {
            Glide.with(context).load((Integer) R.drawable.image_file_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.documentTypeImage);
        } else if (FileUtil.isWordFile(material.getMaterialUrl())) {
            Glide.with(context).load((Integer) R.drawable.word_file_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.documentTypeImage);
        } else if (FileUtil.isExcelFile(material.getMaterialUrl())) {
            Glide.with(context).load((Integer) R.drawable.excel_file_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.documentTypeImage);
        } else if (FileUtil.isPdfFile(material.getMaterialUrl())) {
            Glide.with(context).load((Integer) R.drawable.pdf_file_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.documentTypeImage);
        } else if (FileUtil.isPPTFile(material.getMaterialUrl())) {
            Glide.with(context).load((Integer) R.drawable.ppt_file_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.documentTypeImage);
        } else {
            Glide.with(context).load((Integer) R.drawable.file_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.documentTypeImage);
        }

        // The creation time is shown as the model gives it, with no formatting here.
        viewHolder.documentTimeText.setText(material.getCreateTime());
    }

    @Override
    public TeacherCourseMaterialRecyclerViewAdapter.TeacherCourseMaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new TeacherCourseMaterialViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses this layout, and its id doubles as the view type passed to the inflater.
        return R.layout.teacher_course_material_item;
    }
}
