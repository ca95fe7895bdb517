package com.xiaomi.game.plugin.stat.a;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 绑定统计服务: binds the game center's stat service, then waits a few seconds at most until it
 * has connected, so that the tasks queued after this one find a_2.e.
 */
final class c implements Runnable {
    private static final long WAIT_MS = 5000;

    private final a_2 a;

    c(a_2 tracker) {
        this.a = tracker;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setPackage("com.xiaomi.gamecenter");
        try {
            if (!a.f.a().bindService(intent, a.i, Context.BIND_AUTO_CREATE)) {
                return;
            }
            long end = System.currentTimeMillis() + WAIT_MS;
            synchronized (a.g) {
                for (long left = WAIT_MS; a.e == null && left > 0; left = end - System.currentTimeMillis()) {
                    a.g.wait(left);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            Log.w("MiGamePluginStat", "stat service bind failed", e);
        }
    }
}
