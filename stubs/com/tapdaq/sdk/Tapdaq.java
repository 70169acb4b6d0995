// Stand-in for the Tapdaq ad SDK, which is not served. There is no ad network here: every video
// load fails, and showing a video shows nothing.
package com.tapdaq.sdk;

import android.app.Activity;

import com.tapdaq.sdk.listeners.TMAdListener;

public class Tapdaq {
    private static final Tapdaq instance = new Tapdaq();

    public static Tapdaq getInstance() {
        return instance;
    }

    public void initialize(Activity activity) {
    }

    public void loadVideo(Activity activity, String placement, TMAdListener listener) {
        // Fails at once, inside the call; the SDK reports load results later.
        listener.didFailToLoad("No ad network");
    }

    public void showVideo(Activity activity, String placement, TMAdListener listener) {
    }
}
