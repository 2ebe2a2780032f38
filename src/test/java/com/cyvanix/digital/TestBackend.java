package com.cyvanix.digital;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvanix.digital.App.Urls;

import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.Store;

/** Test helper: the backend stand-in on this machine, and waiting for the app's network callbacks. */
public final class TestBackend {
    public final BackendServer server = BackendServer.start();
    public final Store store = server.store();

    public TestBackend() {
        Urls.FORMAL_HOST = server.baseUrl();
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the callbacks post there from OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the app");
    }
}
