package com.zenvivik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvivik.networkClass.RetrofitClient;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in in this JVM and waits for the app's network answers on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Each app test's rule: the backend stand-in up before it; after it, the network answers still on their way are
     * taken and their snackbars let hide, so that none of them lands in the next test.
     */
    public static TestRule app() {
        return new ExternalResource() {
            @Override
            protected void before() {
                startBackend();
            }

            @Override
            protected void after() {
                Dispatcher calls = ((OkHttpClient) RetrofitClient.getRetrofitClient().callFactory()).dispatcher();
                BooleanSupplier quiet = () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0;
                do {
                    waitFor(quiet);
                    settle();
                } while (!quiet.getAsBoolean());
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
     * Lets the screens' snackbars time out and hide, so that the next one shows at once: material holds a snackbar
     * queued behind another only weakly, and a garbage collection meanwhile drops it unshown.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Points the app at a closed port of this machine until closed, so that its calls fail as on a lost connection. */
    public static AutoCloseable offline() throws Exception {
        Field field = RetrofitClient.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Retrofit online = RetrofitClient.getRetrofitClient();
        try (ServerSocket closed = new ServerSocket(0)) {
            field.set(null, online.newBuilder().baseUrl("http://127.0.0.1:" + closed.getLocalPort() + "/").build());
        }
        return () -> field.set(null, online);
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
