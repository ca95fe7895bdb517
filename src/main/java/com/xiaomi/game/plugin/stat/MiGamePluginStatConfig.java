package com.xiaomi.game.plugin.stat;

import android.content.Context;

/**
 * SDK配置信息: the host's Context, and whether the tracker reports to the game center's stat
 * service.
 */
public class MiGamePluginStatConfig {
    private final Context a;
    private final boolean g;

    public MiGamePluginStatConfig(Context context, boolean statEnabled) {
        this.a = context;
        this.g = statEnabled;
    }

    public Context a() {
        return a;
    }

    public boolean g() {
        return g;
    }
}
