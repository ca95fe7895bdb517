// Stand-in for the ad SDK, which no registry here serves: a load needs an initialised SDK and a
// connected network; a shown ad plays through at once and pays one fixed reward.
package com.mintegral.msdk.out;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class MTGRewardVideoHandler {
    static final String REWARD_NAME = "Coin";
    static final float REWARD_AMOUNT = 10f;

    private final Context context;
    private final String unitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread after it returns. */
    public void load() {
        main.post(() -> {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (MIntegralSDKFactory.getMIntegralSDK().getConfiguration() == null) {
                listener.onVideoLoadFail("SDK not initialised");
            } else if (network == null || !network.isConnected()) {
                listener.onVideoLoadFail("no network");
            } else {
                ready = true;
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId, String userId) {
        if (!ready) {
            return;
        }
        ready = false;
        main.post(() -> {
            listener.onAdShow();
            listener.onVideoComplete(unitId);
            listener.onEndcardShow(unitId);
            listener.onAdClose(true, REWARD_NAME, REWARD_AMOUNT);
        });
    }
}
