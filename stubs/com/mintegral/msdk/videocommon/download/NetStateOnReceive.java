// Stand-in for the ad SDK, which no registry here serves: logs each connectivity change.
package com.mintegral.msdk.videocommon.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetStateOnReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("NetStateOnReceive", "connectivity changed: " + intent.getExtras());
    }
}
