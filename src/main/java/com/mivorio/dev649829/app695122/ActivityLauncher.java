package com.mivorio.dev649829.app695122;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen once the interstitial ad has had its turn.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * The screen starts only from the ad's callback, so when it opens depends on the interstitial.
     */
    public static void startActivity(final Activity activity, final Intent intent) {
        AdManager.getInterstitial().show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
