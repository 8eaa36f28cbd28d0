package com.callerex.aiphotodance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Runs the app's main looper in step with the clock while its background work (real network) goes on. */
public final class Drive {
    private Drive() {
    }

    /** Runs until done() holds; false when maxMillis pass first. */
    public static boolean until(BooleanSupplier done, long maxMillis) {
        for (long waited = 0; waited < maxMillis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The next activity that the app itself starts inside the app, or null when none starts in time. */
    public static Intent nextActivity(long maxMillis) {
        Intent[] next = new Intent[1];
        until(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next[0] = started != null && started.getComponent() != null ? started : next[0];
            return next[0] != null;
        }, maxMillis);
        return next[0];
    }
}
