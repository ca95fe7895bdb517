// Stand-in for the game center's SDK, which is not rebuilt here: only what the tracker calls.
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class z {
    /** @return true when the game center is not installed: then the stat is off */
    public static boolean a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.xiaomi.gamecenter", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /** @return the first-use flag, true until a false is stored in the app's preferences */
    public static boolean b(Context context) {
        return context.getSharedPreferences("game_center_sdk", Context.MODE_PRIVATE).getBoolean("first_use", true);
    }
}
