package com.mivorio.dev649829.app695122;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    boolean enabled = true;

    private Runnable pendingAction;

    /*
     * Returns the current status of the interstitial ad.
     */
    protected abstract int getStatus();

    /*
     * Returns whether it is currently possible to show the ad in the given activity.
     */
    protected abstract boolean canShow(Activity activity);

    /*
     * Returns whether the ad is enabled.
     */
    protected abstract boolean isEnabled();

    /*
     * Shows the ad; returns whether it was shown.
     */
    protected abstract boolean showAd();

    /**
     * Shows an interstitial.
     *
     * @param afterAd Action to invoke after the ad closes, or null.
     * @return True if the interstitial was shown.
     */
    public final boolean show(Runnable afterAd) {
        this.pendingAction = afterAd;
        // AdManager.onInterstitialFinished can be called more than once for a single show, here
        // and again after showAd.
        if (getStatus() == InterstitialStatus.IMMEDIATE) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }
        boolean shown = showAd();
        if (!shown || getStatus() == InterstitialStatus.AFTER_SHOW) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }
        return shown;
    }

    /**
     * Called when an interstitial is attached to the specified activity.  If needed, any interstitial
     * can implement this to receive a reference to the attached activity.
     */
    protected void onAttached(Activity activity) {}

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            // The action is cleared after it runs, so a later finish call cannot run it again.
            pendingAction = null;
        }
    }

    /**
     * Runs the action on show only for the status that waits for the ad to show; ON_DISMISS waits
     * for finishDismiss.
     */
    protected final void finishShow() {
        if (getStatus() == InterstitialStatus.ON_SHOW) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    protected final void finishDismiss() {
        if (getStatus() == InterstitialStatus.ON_DISMISS) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    // Audio state kept while an ad is displayed.
    static AudioItem currentAudio = null;
    static boolean audioPaused = false;
    static AudioServiceReceiver audioReceiver = null;
    static Context appContext = null;

    // Records the audio item reported as paused by the audio service.
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String currentStatus = intent.getStringExtra("");

                    // valueOf throws when the extra is missing or does not name a State.
                    AudioService.State thisStatus = AudioService.State.valueOf(currentStatus);
                    switch (thisStatus) {
                        case Paused:
                            // The paused item is recorded only when audioPaused is set, and the
                            // flag is then cleared, so only one pause report is taken.
                            if (audioPaused) {
                                currentAudio = intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

}
