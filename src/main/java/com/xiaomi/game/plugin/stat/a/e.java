package com.xiaomi.game.plugin.stat.a;

import android.os.RemoteException;
import android.util.Log;

/**
 * 上报使用时长: reports a span of foreground time to the stat service, when connected.
 */
final class e implements Runnable {
    private final a_2 a;
    private final long b;

    e(a_2 tracker, long span) {
        this.a = tracker;
        this.b = span;
    }

    @Override
    public void run() {
        com.xiaomi.a.a.a.a service = a.e;
        if (service == null) {
            return;
        }
        try {
            service.a(a.f.a().getPackageName(), b);
        } catch (RemoteException e) {
            Log.w("MiGamePluginStat", "usage span not reported", e);
        }
    }
}
