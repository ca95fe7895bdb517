/*
 * Measures how long the game's own package stays in the foreground and hands each measured span to
 * the reporting path. The constructor may queue task c on the single-thread executor, then always
 * queues task d through b(), and starts a Timer whose task a ticks every 1000 ms. Each tick
 * compares the foreground package from a() with the game package in h. Entering the foreground
 * resets the start time c and sets d. Leaving it computes the elapsed span, resets c, clears d and
 * passes the span to a(long), which queues task e.
 */
package com.xiaomi.game.plugin.stat.a;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.game.plugin.stat.MiGamePluginStatConfig;
import com.xiaomi.gamecenter.sdk.z;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 前台跟踪类
 */

public class a_2 {
    /**
     * 工作线程
     */
    private ExecutorService a_4 = Executors.newSingleThreadExecutor();

    /**
     * 轮询数据定时器
     */
    private Timer b = null;

    /**
     * 前台标志
     */
    private boolean d = false;

    /**
     * 统计服务连接锁: the bind task waits on it until the stat service has connected. The tasks
     * themselves run one at a time, in submission order, on the single-thread executor a_4.
     */
    Object g = new Object();

    /**
     * 游戏包名
     */
    private String h = null;

    /**
     * 统计服务连接对象
     */
    ServiceConnection i = new b(this);

    /**
     * 用户前台使用时长统计启动时间点
     */
    private long c;

    /**
     * 远程接口引用
     */
    com.xiaomi.a.a.a.a e;

    /**
     * SDK配置信息
     */
    MiGamePluginStatConfig f;

    /**
     * constructor
     *
     * @param config
     */
    public a_2(MiGamePluginStatConfig config) {
        this.f = config;

        // Task c is queued only when f.g() holds, the package name is non-empty and is not the
        // excluded game-center package, and z.a is false for the configured context.
        if (this.f.g() && this.f != null) {
            String packageName = this.f.a().getPackageName();
            if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, "com.xiaomi.gamecenter") && !z.a(this.f.a())) {
                a_4.execute(new c(this));
            }
        }

        // 用户使用时长统计
        {
            b();

            // 初始化计时器
            String packageName = config.a().getPackageName();
            // The timer starts under the same package-name checks, with delay 0, so the first
            // foreground check runs at once and then every second.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, "com.xiaomi.gamecenter") && b == null) {
                // This start time is replaced on the first background-to-foreground tick, so a
                // span is counted from the moment the game is seen in front.
                c = System.currentTimeMillis();
                b = new Timer();
                b.schedule(new a(), 0, 1000);
                b.purge();
            }
        }
    }

    /**
     * synchronized only guards the submit; ordering comes from the single-thread executor, so task
     * d runs after task c if c was queued.
     */
    private synchronized void b() {
        // 放入工作队列
        a_4.execute(new d(this));
    }

    /**
     * 获取当前前台运行的应用包名
     *
     * @return 包名
     */
    private String c() {
        // Returns null when f.a() is null, no task is listed, or any exception is caught;
        // getRunningTasks(1) asks only for the top task.
        String packageName = null;
        try {
            if (f.a() != null) {
                ActivityManager am = (ActivityManager) f.a().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
                if (taskInfos != null && taskInfos.size() > 0) {
                    ComponentName cn = taskInfos.get(0).topActivity;
                    packageName = cn.getPackageName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * @return 前台activity包名
     */
    public final String a() {
        // Uses the running-task lookup below API 21 or when z.b returns true; otherwise it calls
        // a() on the a.a.a helper and returns its b().
        boolean isFirstTimeUse = z.b(f.a().getApplicationContext());
        // Android 5.0 以下的设备
        if (isFirstTimeUse || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return c();
        } else {
            com.xiaomi.game.plugin.stat.a.a.a.a();
            return com.xiaomi.game.plugin.stat.a.a.a.b();
        }
    }

    /**
     * 上报用户使用时长
     *
     * @param span 使用有效时间
     */
    public final void a(long span) {
        // Returns without queuing when there is no config or when z.a holds for the context;
        // otherwise the report runs on the executor, off the timer thread.
        if (f == null) {
            return;
        }

        if (z.a(f.a())) {
            return;
        }

        // 工作线程上报
        a_4.execute(new e(this, span));
    }

    /**
     * 轮询任务
     */
    final class a extends TimerTask {

        @Override
        public final void run() {
            // h is filled lazily on the first tick, from the configured package name.
            if (TextUtils.isEmpty(h)) {
                h = f.a().getPackageName();
            }

            String packageName = a_2.this.a();
            // An empty or null reading skips the tick without touching c or d, so it neither
            // starts nor ends a span.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            // For example, ticks reading game, game, then another package: the first tick sets c
            // to now and d to true, and the second changes nothing. The third, about 2000 ms after
            // the first, clears d and reports a span of about 2000 ms.
            if (!d && h.equals(packageName)) {
                // 后台 -> activity

                // 1、重置起始点
                c = System.currentTimeMillis();

                // 2、进入前台
                d = true;
            } else if (d && !h.equals(packageName)) {
                // activity -> 后台
                long span = System.currentTimeMillis() - c;

                // 1、重置起始点
                c = System.currentTimeMillis();

                // 2、进入后台
                d = false;

                // 3、提交本次有效时间
                a_2.this.a(span);
            }
        }
    }

}
