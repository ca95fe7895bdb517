/*
 * Runs a_2 under Robolectric against an in-process stat service that the shadow application hands
 * to bindService, and checks what reaches that service. The service records usage starts and span
 * lengths in lists that the tests poll with await, which idles the main looper so that the bind
 * can connect. The package in front is set through the shadow ActivityManager's task list or, once
 * first use is over, by starting a real process with a package-like name. After each test the
 * tracker's Timer and executor are ended through reflection, and the spawned process is destroyed.
 */
package com.xiaomi.game.plugin.stat.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.xiaomi.game.plugin.stat.MiGamePluginStatConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These lists are concurrent because Stub.asInterface hands back the binder itself, so the
     * service methods run directly on whatever thread runs the tracker's report tasks while the
     * test thread reads the results.
     */
    private final List<String> starts = new CopyOnWriteArrayList<>();
    private final List<Long> spans = new CopyOnWriteArrayList<>();
    private a_2 tracker;
    private Process front;

    /** The game center's stat service, handed to every bind. */
    private final com.xiaomi.a.a.a.a.Stub service = new com.xiaomi.a.a.a.a.Stub() {
        @Override
        public void a(String packageName) {
            starts.add(packageName);
        }

        @Override
        public void a(String packageName, long span) {
            spans.add(span);
        }
    };

    private void offerService(boolean gameCenterInstalled) {
        if (gameCenterInstalled) {
            PackageInfo gameCenter = new PackageInfo();
            gameCenter.packageName = "com.xiaomi.gamecenter";
            // Installing the package makes z.a report the game center as present; without it the
            // stat is off.
            shadowOf(app.getPackageManager()).installPackage(gameCenter);
        }
        // Registered even when the game center is not installed, so the second test shows that the
        // missing package alone keeps the bind from happening.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.xiaomi.gamecenter", "StatService"), service);
    }

    private void setTopPackage(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A single-task list, replacing whatever list was set before.
        shadowOf(am).setTasks(List.of(task));
    }

    /** Idles the main looper, where the service connects, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Polls for at most 10 s; the final assert fails the test when the condition never held.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private Object field(String name) throws ReflectiveOperationException {
        // Looks only at fields declared on a_2 itself.
        Field field = a_2.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(tracker);
    }

    /** a_2 offers no stop: its Timer and executor are ended through their fields. */
    @After
    public void stop() throws Exception {
        if (front != null) {
            front.destroy();
        }
        ((Timer) field("b")).cancel();
        // shutdown lets queued tasks finish. Awaiting termination while idling the main looper
        // lets a bind task that is waiting for its connection be woken by onServiceConnected
        // instead of running into its timeout.
        ExecutorService worker = (ExecutorService) field("a_4");
        worker.shutdown();
        await(() -> worker.isTerminated());
    }

    @Test
    public void reportsTheUsageStartAndTheForegroundSpan() throws Exception {
        offerService(true);
        setTopPackage(app.getPackageName());
        // With the stat enabled and the game center installed, the tracker binds and reports the
        // start for the app's own package, which is on top.
        tracker = new a_2(new MiGamePluginStatConfig(app, true));

        await(() -> !starts.isEmpty());
        assertEquals(List.of(app.getPackageName()), starts);
        // The app stays on top for 2100 ms before another package replaces it; the test requires
        // exactly one span, and only that it is at least 900 ms.
        Thread.sleep(2100);
        setTopPackage("com.example.other");
        await(() -> !spans.isEmpty());
        assertEquals(1, spans.size());
        assertTrue(spans.get(0) >= 900);
    }

    @Test
    public void withoutTheGameCenterNothingIsBoundOrReported() throws Exception {
        offerService(false);
        tracker = new a_2(new MiGamePluginStatConfig(app, true));
        // The service is injected directly, so a span that goes unreported means the tracker
        // declined to report it, not that it had no connection.
        tracker.e = service;
        tracker.a(1000);

        // Called here so that every queued task has run before the checks. The @After call that
        // follows repeats it, and cancel and shutdown accept a second call.
        stop();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertTrue(spans.isEmpty());
    }

    @Test
    public void thePackageInFrontComesFromTheTasksOnFirstUseElseFromProc() throws Exception {
        // The stat is disabled, since this test only looks at the package in front.
        tracker = new a_2(new MiGamePluginStatConfig(app, false));
        setTopPackage("com.example.other");
        // On first use, with no preference stored, the answer is expected to come from the task
        // list.
        assertEquals("com.example.other", tracker.a());

        // commit writes synchronously, so the flag already reads false at the next lookup.
        app.getSharedPreferences("game_center_sdk", Context.MODE_PRIVATE).edit().putBoolean("first_use", false).commit();
        // exec -a sets the process's argv[0], which the /proc scan reads as the first
        // NUL-separated field of cmdline and which matches its package pattern. sleep 30 keeps the
        // process alive until stop destroys it.
        front = new ProcessBuilder("bash", "-c", "exec -a com.example.front sleep 30").start();
        // Retries for up to 10 s until the spawned process is reported as the package in front.
        await(() -> "com.example.front".equals(tracker.a()));
    }
}
