// Stand-in for the Appnext ad SDK's banner view. There is no ad network here: each load reports
// an error to the listener once the view's queue runs, and no banner is ever shown.
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.appnext.core.AppnextError;

public class BannerView extends View {
    private BannerListener listener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The request is ignored; the SDK uses it to fetch a banner.
     */
    public void loadAd(BannerAdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new AppnextError("No ad network"));
                }
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
