/*
 * setActivity has to run before initTapdaq, because initTapdaq hands that stored activity to
 * Tapdaq. The flags are plain statics, so they last as long as the process, and tests reset them
 * by hand.
 */
package com.qualeza.notepadvault.Utility;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.qualeza.notepadvault.Notepad.Note;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.listeners.TMAdListener;

/**
 * State the screens share: the dummy-login and ad flags, the note that is open, and the toasts.
 */
public class AdsManager {
    // True after a login with the dummy PIN: the vault then keeps settings closed.
    public static boolean dummyLogin = false;
    /**
     * Set to true by the didLoad listener that initTapdaq registers.
     */
    public static boolean videoLoaded = false;
    /**
     * Set before the SDK calls are made, so a second initTapdaq call returns at once even while
     * the first load is running; clearing it allows a fresh start.
     */
    public static boolean initialised = false;
    public static Note currentNote;

    private static Activity activity;

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void setActivity(Activity currentActivity) {
        activity = currentActivity;
    }

    /**
     * Starts the video ads once and asks for the video that the vault shows at its "default"
     * placement.
     */
    public static void initTapdaq() {
        if (initialised) {
            return;
        }
        initialised = true;
        Tapdaq.getInstance().initialize(activity);
        Tapdaq.getInstance().loadVideo(activity, "default", new TMAdListener() {
            @Override
            public void didLoad() {
                videoLoaded = true;
            }
        });
    }
}
