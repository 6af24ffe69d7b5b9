// Stand-in for MagicIndicator's UIUtil (minified to util.Base64Codec; served by no registry here):
// dp to pixels for a context.
package util;

import android.content.Context;

public final class Base64Codec {

    private Base64Codec() {
    }

    public static int dpToPx(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
