package com.xiaomi.game.plugin.stat.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 统计服务连接: stores the service's interface in a_2.e and wakes the task that waits on a_2.g.
 */
final class b implements ServiceConnection {
    private final a_2 a;

    b(a_2 tracker) {
        this.a = tracker;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (a.g) {
            a.e = com.xiaomi.a.a.a.a.Stub.asInterface(service);
            a.g.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        a.e = null;
    }
}
