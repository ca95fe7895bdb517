package com.xiaomi.game.plugin.stat.a;

import android.os.RemoteException;
import android.util.Log;

/**
 * 用户使用开始: tells the stat service, when connected, that the game's usage starts.
 */
final class d implements Runnable {
    private final a_2 a;

    d(a_2 tracker) {
        this.a = tracker;
    }

    @Override
    public void run() {
        com.xiaomi.a.a.a.a service = a.e;
        if (service == null) {
            return;
        }
        try {
            service.a(a.f.a().getPackageName());
        } catch (RemoteException e) {
            Log.w("MiGamePluginStat", "usage start not reported", e);
        }
    }
}
