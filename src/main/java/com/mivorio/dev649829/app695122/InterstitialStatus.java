package com.mivorio.dev649829.app695122;

/**
 * When an interstitial runs the action that waits for it.
 */
public final class InterstitialStatus {
    /** Before the ad is shown. */
    public static final int IMMEDIATE = 0;
    /** Right after the ad was asked to show. */
    public static final int AFTER_SHOW = 1;
    /** When the ad reports that it is showing. */
    public static final int ON_SHOW = 2;
    /** When the ad is dismissed. */
    public static final int ON_DISMISS = 3;

    /**
     * Only the int statuses; nothing creates an instance.
     */
    private InterstitialStatus() {
    }
}
