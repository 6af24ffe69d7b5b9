// Stand-in for the spongedify media picker (served by no registry here): lists the device's
// images and/or videos from MediaStore (a ContentResolver query), lets the user pick one or, when
// the options allow, several, and returns them in the result Intent, which the static helpers
// read (getSelectedMediaItems and the other names the code uses).
package com.spongedify.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.spongedify.media.MediaItem;
import com.spongedify.media.MediaOptions;
import com.spongedify.media.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPickerActivity extends Activity {

    private static final String EXTRA_MEDIA_OPTIONS = "extra_media_options";
    private static final String EXTRA_MEDIA_SELECTED = "extra_media_selected";

    private final List<MediaItem> items = new ArrayList<>();
    private final ArrayList<MediaItem> selected = new ArrayList<>();
    private MediaOptions options;

    public static void open(Activity activity, int requestCode, MediaOptions options) {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(EXTRA_MEDIA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Same as open. */
    public static void a(Activity activity, int requestCode, MediaOptions options) {
        open(activity, requestCode, options);
    }

    /** The items picked, from the result Intent; null when there is none. */
    public static List<MediaItem> getSelectedMediaItems(Intent data) {
        return data == null ? null : data.getParcelableArrayListExtra(EXTRA_MEDIA_SELECTED);
    }

    /** Same as getSelectedMediaItems. */
    public static List<MediaItem> getSelectedItems(Intent data) {
        return getSelectedMediaItems(data);
    }

    /** Same as getSelectedMediaItems. */
    public static List<MediaItem> getMediaItemSelected(Intent data) {
        return getSelectedMediaItems(data);
    }

    /** Same as getSelectedMediaItems. */
    public static List<MediaItem> o(Intent data) {
        return getSelectedMediaItems(data);
    }

    /** Same as getSelectedMediaItems. */
    public static List<MediaItem> a(Intent data) {
        return getSelectedMediaItems(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_picker);
        options = getIntent().getParcelableExtra(EXTRA_MEDIA_OPTIONS);
        if (options == null) {
            options = new MediaOptions.Builder().build();
        }
        if (options.canSelectPhoto) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        }
        if (options.canSelectVideo) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2);
        }

        RecyclerView list = findViewById(R.id.media_picker_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ItemAdapter());
        findViewById(R.id.media_picker_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.media_picker_done).setOnClickListener(v -> finishWithSelection());
    }

    // Adds the newest first; a device without storage access or media gives none.
    private void query(Uri collection, int type) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        try (Cursor cursor = getContentResolver().query(collection, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                items.add(new MediaItem(type, id, Uri.withAppendedPath(collection, String.valueOf(id)),
                        cursor.getString(1)));
            }
        } catch (SecurityException e) {
            // No permission to read the media: the list stays empty.
        }
    }

    private void toggle(MediaItem item) {
        if (!options.canSelectMultiple) {
            selected.clear();
            selected.add(item);
            finishWithSelection();
        } else if (!selected.remove(item) && (options.maxCount <= 0 || selected.size() < options.maxCount)) {
            selected.add(item);
        }
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_MEDIA_SELECTED, selected);
        setResult(selected.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaItem item = items.get(position);
            CheckedTextView text = (CheckedTextView) holder.itemView;
            String path = item.getMediaPath();
            text.setText(path == null ? String.valueOf(item.getUriOrigin()) : new File(path).getName());
            text.setTextColor(Color.BLACK);
            text.setChecked(selected.contains(item));
            text.setOnClickListener(v -> {
                toggle(item);
                notifyItemChanged(holder.getBindingAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
