package com.zenvivik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in in this JVM and waits for the app's network answers on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Each app test's rule: the backend stand-in up before it, its snackbars let hide after it. */
    public static TestRule app() {
        return new ExternalResource() {
            @Override
            protected void before() {
                startBackend();
            }

            @Override
            protected void after() {
                settle();
            }
        };
    }

    /** On a free port, so that test runs side by side don't meet; the app is pointed at it. */
    public static void startBackend() {
        System.setProperty("backend.port", "0");
        int port = backend.BackendServer.start().getAddress().getPort();
        System.setProperty("zenvivik.base_url", "http://127.0.0.1:" + port + "/");
    }

    /**
     * Lets the screens' snackbars time out and hide. Every test does so when it ends, as material's SnackbarManager
     * outlives the test and would hold the next test's snackbars behind one left showing.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
