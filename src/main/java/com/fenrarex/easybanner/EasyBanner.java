/*
 * setBannerData replaces the item list, and the adapter then rebuilds every page because
 * getItemPosition reports POSITION_NONE. Auto-play is a single Runnable posted on this view:
 * startPlay cancels any pending run and posts a new one, showNextPage advances with wrap-around
 * and calls startPlay again, and detaching cancels it. The title strip follows the selected page
 * through the pager's page listener.
 */
package com.fenrarex.easybanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.banner.BannerItem2;

/**
 * Banner carousel: a ViewPager with one ImageView page per item and the item's title (a
 * BannerItem2's getBannerTitle) on a strip at the bottom. Each page's ImageView is handed to
 * bannerLoader (also set by setOnBindListener) and imageLoader, which load the picture; a tap on a
 * page is reported to the OnItemClickListener. While shown with more than one item it moves on to
 * the next page every few seconds, scrolling with EasyBannerScroller.
 */
public class EasyBanner extends FrameLayout {

    /**
     * Milliseconds between auto-advances; each showNextPage schedules the next one this far ahead.
     */
    private static final int PLAY_DELAY = 3000;
    /**
     * Scroll duration in milliseconds given to EasyBannerScroller, which takes effect only when
     * the reflection in the constructor succeeds.
     */
    private static final int SCROLL_DURATION = 800;

    /**
     * When both loaders are set, each new page calls bannerLoader first and then imageLoader, and
     * both get the same ImageView.
     */
    public BannerLoader bannerLoader;
    public BannerLoader imageLoader;
    private OnItemClickListener onItemClickListener;
    /**
     * Items as passed to setBannerData; the adapter's count and page positions index this list
     * directly.
     */
    private final List<Object> bannerData = new ArrayList<>();
    private final ViewPager viewPager;
    private final TextView titleText;
    /**
     * One shared instance, so removeCallbacks(playTask) cancels exactly the pending auto-advance.
     */
    private final Runnable playTask = this::showNextPage;

    public EasyBanner(Context context) {
        this(context, null);
    }

    public EasyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        try {
            // Swaps ViewPager's private scroller field by reflection; if that fails, the exception
            // is swallowed and smooth scrolls keep the default duration.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new EasyBannerScroller(context, SCROLL_DURATION));
        } catch (ReflectiveOperationException e) {
            // the pager keeps its own scroller
        }
        viewPager.setAdapter(new BannerAdapter());
        // Keeps the title in step with swipes as well as with auto-advances.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        // ARGB with alpha 0x66 (102 of 255, about 40%) over black behind the white text.
        titleText.setBackgroundColor(0x66000000);
        // 8dp in pixels: at density 2.0 this gives 16 px left and right and 8 px top and bottom.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        titleText.setPadding(padding, padding / 2, padding, padding / 2);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Replaces the items and shows the first one. */
    public void setBannerData(List<?> data) {
        bannerData.clear();
        bannerData.addAll(data);
        // Because getItemPosition returns POSITION_NONE, every existing page is destroyed and
        // rebuilt from the new list.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        showTitle(0);
        startPlay();
    }

    public void setOnBindListener(BannerLoader loader) {
        bannerLoader = loader;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void showTitle(int position) {
        // A position past the end, or an item that is not a BannerItem2, gives no title, and the
        // strip is then hidden.
        String title = position < bannerData.size() && bannerData.get(position) instanceof BannerItem2
                ? ((BannerItem2) bannerData.get(position)).getBannerTitle() : null;
        titleText.setText(title);
        titleText.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
    }

    private void startPlay() {
        // Cancels any pending advance first, so repeated calls never stack two timers.
        removeCallbacks(playTask);
        // Nothing is scheduled for zero or one item or while detached; onAttachedToWindow calls
        // this again.
        if (bannerData.size() > 1 && isAttachedToWindow()) {
            postDelayed(playTask, PLAY_DELAY);
        }
    }

    private void showNextPage() {
        if (bannerData.size() > 1) {
            // Wraps to the first page after the last: with 3 items, position 2 goes to (2+1)%3 =
            // 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % bannerData.size(), true);
        }
        // Reschedules whether or not it advanced; startPlay itself stops once the list has one
        // item or fewer.
        startPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending advance so nothing runs against a detached view.
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // new data rebinds every page
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object data = bannerData.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (bannerLoader != null) {
                bannerLoader.loadBanner(EasyBanner.this, data, imageView, position);
            }
            if (imageLoader != null) {
                imageLoader.loadBanner(EasyBanner.this, data, imageView, position);
            }
            // The lambda captures this page's data and position, so a tap reports the item the
            // page was built for.
            imageView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(EasyBanner.this, data, v, position);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Receives the tapped page's item, its ImageView and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(EasyBanner banner, Object data, View view, int position);
    }

    /**
     * Called once per page as it is created, to fill the given view from the item.
     */
    public interface BannerLoader {
        void loadBanner(EasyBanner banner, Object data, View view, int position);
    }
}
