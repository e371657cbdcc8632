// Stands in for the Pangle ad SDK's TTFullScreenVideoAd (never delivered by the stand-in loader).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onVideoComplete();

        void onAdClose();
    }
}
