// Stand-in for com.zhpan.bannerview.BannerViewPager (served by no registry here): a banner on
// androidx ViewPager2 with a row of indicator dots and auto-play, under the minified names the
// home screens use: h the options (h.a()), j the page adapter, k a page change callback, d the
// page click listener, h() builds the banner. Auto-play runs while the banner is attached and its
// lifecycle (the screen adds it as an observer) is resumed; the last page wraps to the first.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements DefaultLifecycleObserver {

    public interface OnPageClickListener {
        void onPageClick(View view, int position);
    }

    public final BannerManager h = new BannerManager();
    public a_2<T> j;
    public ViewPager2.OnPageChangeCallback k;
    public OnPageClickListener d;

    private final ViewPager2 pager;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dot = new RectF();
    private boolean resumed = true;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = j == null ? 0 : j.getItemCount();
            if (count > 1) {
                int next = (pager.getCurrentItem() + 1) % count;
                pager.setCurrentItem(next, next != 0);
            }
            scheduleNextPage();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
                if (k != null) {
                    k.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (k != null) {
                    k.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (k != null) {
                    k.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Builds the banner from the adapter (j) and the options set so far. */
    public void h() {
        if (j == null) {
            throw new IllegalStateException("BannerViewPager: set the adapter (j) before h()");
        }
        j.pageClickListener = d;
        pager.setAdapter(j);
        scheduleNextPage();
    }

    public void refreshData(List<T> list) {
        if (j == null) {
            return;
        }
        j.setData(list);
        pager.setCurrentItem(0, false);
        invalidate();
        scheduleNextPage();
    }

    public List<T> getData() {
        return j == null ? null : j.data;
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    private void scheduleNextPage() {
        removeCallbacks(nextPage);
        BannerOptions options = h.a();
        if (options.m && resumed && isAttachedToWindow() && j != null && j.getItemCount() > 1) {
            postDelayed(nextPage, options.b);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        resumed = true;
        scheduleNextPage();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        resumed = false;
        removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNextPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    /** The indicator: one dot per page, centred near the bottom edge. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = j == null ? 0 : j.getItemCount();
        if (count < 2) {
            return;
        }
        bc.a_2 indicator = h.a().n;
        int current = pager.getCurrentItem();
        float height = Math.max(4, Math.min(indicator.i, indicator.j) / 2f);
        float gap = Math.max(indicator.i, indicator.j) / 2f;
        float total = indicator.i * (count - 1) + indicator.j + gap * (count - 1);
        float x = (getWidth() - total) / 2f;
        float y = getHeight() - height * 3;
        for (int page = 0; page < count; page++) {
            float width = page == current ? indicator.j : indicator.i;
            dotPaint.setColor(page == current ? indicator.f : indicator.e);
            dot.set(x, y, x + width, y + height);
            canvas.drawRoundRect(dot, height / 2, height / 2, dotPaint);
            x += width + gap;
        }
    }
}
