package com.quaratia.xfsc.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaratia.xfsc.stubserver.MallServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: the backend replacement, started once per JVM and reset, and waiting for replies. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts stubs/server (once per JVM) and resets its store from the seed data. */
    public static void server() {
        MallServer.startOnce();
        MallServer.reset();
    }

    /** Runs the main looper, its clock going on with the wait, until the condition holds, within ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen to change");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
