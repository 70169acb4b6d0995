// Stand-in for the Tapdaq ad SDK's ad listener: hears whether a video loaded.
package com.tapdaq.sdk.listeners;

public class TMAdListener {
    public void didLoad() {
    }

    public void didFailToLoad(String reason) {
    }
}
