package com.fenrarex.musicroom.network;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;

/**
 * One stand-in server for the HTTP tests, started once; the server setting (system property
 * musicroom.server) points at it before CONST reads it.
 */
public final class TestBackend {

    private static BackendServer server;

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("musicroom.server", "http://127.0.0.1:" + server.port());
        }
    }

    /** Runs the main looper until done[0] is set, for at most ten seconds. */
    public static void await(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
