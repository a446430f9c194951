package com.rentatix.rentatix.application;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.DataManagerCallback;
import com.rentatix.rentatix.actions.LocalizedString;
import com.rentatix.rentatix.interfaces.RentatixRenderer;
import com.rentatix.rentatix.network.FileDownloadRequest;

/** Test support: a fresh DataManager per test, preloaded as the launch path does it. */
public final class Sdk implements RentatixSetupCallback {

    public final List<Integer> codes = new ArrayList<Integer>();
    public boolean loaded;

    /** Shuts the last test's DataManager down and forgets it and the folders it cached. */
    public static void reset() throws Exception {
        Field f = DataManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        DataManager old = (DataManager) f.get(null);
        if (old != null) {
            // the tracker stand-in keeps its worlds and links until the old tracker is destroyed
            Object[] destroying = { old.networkService };
            old.shutdown();
            // a report the old manager had queued may build a tracker again; that one goes too
            await(() -> {
                RentatixRenderer now = old.networkService;
                if (now != null && now != destroying[0]) {
                    destroying[0] = now;
                    now.postToRenderThread(new DestroyDataManagerTask(old));
                }
                return now == null;
            });
        }
        clear(DataManager.class, "instance");
        clear(ResourceExtractor.class, "assetsDir");
        clear(FileDownloadRequest.class, "cacheDir");
    }

    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Starts the preload with a launch's options and waits until it ends. */
    public static Sdk preload() throws Exception {
        reset();
        Sdk cb = new Sdk();
        DataManager.getOrCreate(RuntimeEnvironment.getApplication()).initialise(launchOptions(), cb);
        await(() -> cb.loaded || cb.codes.stream().anyMatch(c -> c < 100));
        return cb;
    }

    /** The options that a launch from the app's Virtueel screen carries. */
    public static LaunchOptions launchOptions() {
        LaunchOptions options = new LaunchOptions();
        options.setUserAgent("Winkelhof");
        options.setVersion("1.0.0");
        return options;
    }

    /** Runs the action as the screens do and returns its result; fails on its error. */
    public static <T> T run(DataManagerAction<T> action) throws Exception {
        Object[] out = exec(action);
        if (out[1] != null) {
            throw new AssertionError(out[1].toString());
        }
        return (T) out[0];
    }

    /** Runs the action and returns the string id of its error; fails on success. */
    public static int error(DataManagerAction<?> action) throws Exception {
        Object[] out = exec(action);
        if (out[1] == null) {
            throw new AssertionError("succeeded: " + out[0]);
        }
        return ((LocalizedString) out[1]).getResId();
    }

    private static <T> Object[] exec(DataManagerAction<T> action) throws Exception {
        final Object[] out = new Object[3];
        action.setCallback(new DataManagerCallback<T>() {
            public void onFinished(DataManagerAction<T> a, T data) {
                out[0] = data;
                out[2] = a;
            }

            public void onFailed(DataManagerAction<T> a, LocalizedString error) {
                out[1] = error;
                out[2] = a;
            }
        });
        DataManager.getInstance().execute(action);
        await(() -> out[2] != null);
        return out;
    }

    /**
     * Asks for location syncs until the condition holds: a sync asked for while one runs is
     * dropped, so one request may not be enough.
     */
    public static void sync(Callable<Boolean> done) throws Exception {
        await(() -> {
            LocationSyncScheduler.scheduleImmediateSync();
            return done.call();
        });
    }

    /** Runs main-looper work until the condition holds (30 s at most). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void onLoadFail(int resultCode) {
        codes.add(resultCode);
    }

    @Override
    public void onLoaded() {
        loaded = true;
    }

    @Override
    public void onLoadWarning(int resultCode) {
        codes.add(resultCode);
    }
}
