// Stand-in for the Appnext ad SDK, which is not served: there is no ad network here.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    /**
     * Does nothing here, unlike the SDK, which sets itself up.
     */
    public static void init(Context context) {
    }
}
