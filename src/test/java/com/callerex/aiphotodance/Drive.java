package com.callerex.aiphotodance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app's main looper in step with the clock while its background work (real network) goes on. */
public final class Drive {
    private Drive() {
    }

    /** Runs until done() holds; false when maxMillis pass first. */
    public static boolean until(BooleanSupplier done, long maxMillis) {
        // A 50 ms clock step for each 50 ms slept keeps the app's clock level with real time.
        return until(done, maxMillis, 50);
    }

    /** As until, with the app's clock moved on by clockStep for each 50 ms of real time (for long polling delays). */
    public static boolean until(BooleanSupplier done, long maxMillis, long clockStep) {
        // waited counts sleeps only, so the time spent in done() and idling comes on top of
        // maxMillis.
        for (long waited = 0; waited < maxMillis; waited += 50) {
            // The looper is idled before each check, so work posted within the step runs first.
            // With clockStep 1000 and maxMillis 60000 there are 1200 rounds, which move the clock
            // 1200 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStep));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller still sees it.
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
            // Intents without a component are taken off the queue and dropped; since the loop
            // stops at the first kept one, that one is returned.
            next[0] = started != null && started.getComponent() != null ? started : next[0];
            return next[0] != null;
        }, maxMillis);
        return next[0];
    }

    /**
     * The creations folder, Download/Wiggle/Video, with the device's public folders under its external storage root
     * as the app's FileProvider paths expect. FileProvider keeps its roots for the process, and each test has
     * directories of its own, so they are dropped here.
     */
    public static File creationsFolder() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The external storage root is set to the parent of Downloads, so the FileProvider paths
        // configured under it resolve.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        return new File(downloads, "Wiggle/Video");
    }

    /** Runs work with the requests that the given class makes failing as a lost connection would (through a proxy that refuses). */
    public static void failing(Class<?> caller, Runnable work) {
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // The stack of the thread asking for a proxy is checked, so only calls made from
                // within the caller's code fail; other traffic goes direct.
                boolean fails = Arrays.stream(new Throwable().getStackTrace()).anyMatch(frame -> frame.getClassName().equals(caller.getName()));
                // Port 1 on loopback refuses the connection, which the client sees as a lost
                // connection.
                return fails ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))) : direct.select(uri);
            }

            // Failures are not passed on to the default selector.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            work.run();
        } finally {
            // Restored in finally, so a failing assertion does not leave later tests behind the
            // refusing proxy.
            ProxySelector.setDefault(direct);
        }
    }
}
