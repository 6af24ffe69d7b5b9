package com.fenrarex.musicroom;

import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Tests leave their screens open. A network or image answer that lands after a test has ended would
 * lay out that test's windows while Robolectric sets up the next test, before it has an
 * application; so each setup first closes the windows the previous test left.
 */
public class CloseWindowsPlugin implements TestEnvironmentLifecyclePlugin {

    private static WindowManagerGlobal previous;

    @Override
    public void onSetupApplicationState() {
        if (previous != null) {
            for (View view : previous.getWindowViews()) {
                try {
                    previous.removeView(view, true);
                } catch (IllegalStateException lostBarrier) {
                    // A traversal scheduled before the looper was reset; the window is detached all the same.
                }
            }
        }
        previous = WindowManagerGlobal.getInstance();
    }
}
