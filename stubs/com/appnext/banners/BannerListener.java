// Stand-in for the Appnext ad SDK's banner listener: hears whether a banner loaded.
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {
    public void onAdLoaded(String placementID) {
    }

    public void onError(AppnextError error) {
    }
}
