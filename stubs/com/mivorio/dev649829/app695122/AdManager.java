/*
 * Stand-in for the ad service, which can't be had here: it shows no ads, so the ad layouts stay
 * empty, and its interstitial has no ad to show, so the action waiting for it runs at once.
 */
package com.mivorio.dev649829.app695122;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

public final class AdManager {

    private static final InterstitialHelperBase INTERSTITIAL = new NoAdInterstitial();

    private AdManager() {
    }

    public static void initialize(Application application) {
    }

    public static void loadAds(Activity activity, LinearLayout adLayout) {
    }

    public static void setupAds(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
    }

    public static InterstitialHelperBase getInterstitial() {
        return INTERSTITIAL;
    }

    public static void onInterstitialFinished() {
    }

    private static final class NoAdInterstitial extends InterstitialHelperBase {
        @Override
        protected int getStatus() {
            return InterstitialStatus.AFTER_SHOW;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return false;
        }

        @Override
        protected boolean isEnabled() {
            return false;
        }

        @Override
        protected boolean showAd() {
            return false;
        }
    }
}
