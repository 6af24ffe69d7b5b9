/*
 * Wraps Scroller so that every scroll started through startScroll lasts the fixed duration given
 * at construction. Any duration the caller passes is ignored.
 */
package com.fenrarex.easybanner;

import android.content.Context;
import android.widget.Scroller;

public class EasyBannerScroller extends Scroller {

    public EasyBannerScroller(Context context, int duration) {
        super(context);
        this.duration = duration;
    }

    public int duration;

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The passed duration is discarded in favour of the field, so both overloads animate for
        // the same time.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
