// Stands in for the Pangle ad SDK's TTRewardVideoAd (never delivered by the stand-in loader).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onRewardVerify(boolean verify, int amount, String name);

        void onAdClose();
    }
}
