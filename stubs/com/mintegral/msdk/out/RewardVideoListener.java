// Stand-in for the ad SDK, which no registry here serves: the rewarded video's callbacks.
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onLoadSuccess(String placementId);
    void onVideoLoadSuccess(String placementId);
    void onVideoLoadFail(String errorMsg);
    void onShowFail(String errorMsg);
    void onAdShow();
    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
    void onVideoAdClicked(String placementId);
    void onVideoComplete(String placementId);
    void onEndcardShow(String placementId);
}
