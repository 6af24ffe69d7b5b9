package com.fenrarex.musicroom.util;

import android.content.res.Resources;
import android.view.Menu;

import java.lang.reflect.Method;

/**
 * Small view helpers that need no Context: dp conversion from the system display metrics, the
 * direction of a swipe, and icons in overflow menus.
 */
public class ViewUtils {

    /**
     * Direction of a swipe from its start to its end point; none when the points are the same.
     */
    public enum GestureType {
        none, up, down, left, right
    }

    private ViewUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The main axis of the move decides: a mostly vertical move is up or down (screen y grows
     * downwards), a mostly horizontal one is left or right.
     */
    public static GestureType detectDirector(float startX, float startY, float endX, float endY) {
        float dx = endX - startX;
        float dy = endY - startY;
        if (dx == 0 && dy == 0) {
            return GestureType.none;
        }
        if (Math.abs(dy) >= Math.abs(dx)) {
            return dy < 0 ? GestureType.up : GestureType.down;
        }
        return dx < 0 ? GestureType.left : GestureType.right;
    }

    /**
     * Shows (or hides) the icons of the menu's items in the overflow list. The menu builders hide
     * them by default and offer the switch only as the hidden setOptionalIconsVisible.
     */
    public static void setIconEnable(Menu menu, boolean enable) {
        if (menu == null) {
            return;
        }
        try {
            Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            method.setAccessible(true);
            method.invoke(menu, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
