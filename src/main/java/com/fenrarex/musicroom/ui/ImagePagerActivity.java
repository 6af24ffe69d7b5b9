/*
 * startImagePagerActivity packs the URL list, the start index and an ImageSize into the intent.
 * onCreate reads the list and index back, using an empty list when none was sent, and shows one
 * full-screen ImageView per URL in a ViewPager2. A counter shows "current/total" and is updated on
 * every page change. A tap on any image calls onViewClicked, which finishes the activity.
 */
package com.fenrarex.musicroom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子图片全屏查看：左右滑动切换，点图片关闭。
 * The list holds full image URLs; the screen opens at the tapped index.
 */
public class ImagePagerActivity extends AppCompatActivity {
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    /**
     * Key of the ImageSize extra; ImageSize is Serializable so putExtra can carry it.
     */
    public static final String INTENT_IMAGESIZE = "imagesize";

    private List<String> imgUrls;
    private TextView indexText;

    /**
     * The size of the tapped thumbnail, carried along with the image list.
     */
    public static class ImageSize implements Serializable {
        /**
         * Width and height of the tapped thumbnail, fixed at construction.
         */
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        context.startActivity(intent);
    }

    /**
     * Any tap on an image closes the viewer.
     */
    public static void onViewClicked(ImagePagerActivity activity, View view) {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);

        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        // A missing extra becomes an empty list, so the adapter shows no pages instead of failing
        // on null.
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);

        indexText = findViewById(R.id.image_pager_index);
        ViewPager2 pager = findViewById(R.id.image_pager);
        pager.setAdapter(new ImageAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int index) {
                // Pages count from zero and the counter from one: index 2 of 5 URLs shows "3/5".
                indexText.setText((index + 1) + "/" + imgUrls.size());
            }
        });
        // false jumps straight to the tapped image without scrolling through the ones before it.
        pager.setCurrentItem(position, false);
        // With position 0 the pager is already there and fires no page callback, so the counter is
        // set here directly.
        indexText.setText((position + 1) + "/" + imgUrls.size());
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> onViewClicked(ImagePagerActivity.this, v));
            // An anonymous ViewHolder is enough because the item view is the ImageView itself.
            return new RecyclerView.ViewHolder(imageView) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            // The URL also serves as the description that accessibility services read.
            imageView.setContentDescription(imgUrls.get(position));
            // Glide bound to this activity stops its loads when the activity is destroyed, and
            // into() on a reused holder replaces that view's earlier request.
            Glide.with(ImagePagerActivity.this).load(imgUrls.get(position)).into(imageView);
        }

        @Override
        public int getItemCount() {
            return imgUrls.size();
        }
    }
}
