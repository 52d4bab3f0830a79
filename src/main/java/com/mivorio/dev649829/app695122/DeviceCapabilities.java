package com.mivorio.dev649829.app695122;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * What this device offers: which store it uses, and whether it lets the app set a wallpaper.
 */
public final class DeviceCapabilities {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private DeviceCapabilities() {
    }

    public static boolean isAmazonDevice() {
        // Case is ignored, so "AMAZON" and "amazon" match too.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The app id of a store link such as "details?id=com.example.app", or "" when it names none.
     */
    public static String extractAmazonId(String link) {
        // A null link throws NullPointerException.
        int start = link.indexOf("id=");
        if (start == -1) {
            return "";
        }
        // Skips the three characters of "id=": "details?id=a.b&x=1" gives "a.b".
        start += 3;
        int end = link.indexOf('&', start);
        return end == -1 ? link.substring(start) : link.substring(start, end);
    }

    /**
     * Views the URL, or the fallback URL when no app takes the first.
     */
    public static void openLink(Context context, String url, String fallbackUrl) {
        try {
            context.startActivity(viewIntent(url));
        } catch (ActivityNotFoundException e) {
            // The fallback has no guard: if no app takes it either, ActivityNotFoundException
            // reaches the caller.
            context.startActivity(viewIntent(fallbackUrl));
        }
    }

    private static Intent viewIntent(String url) {
        // NEW_TASK lets a context that is not an activity start it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Whether the device has no Google Play store, so store links go to another market.
     */
    public static boolean usesAlternateMarket() {
        try {
            // NameNotFoundException when the Play store package is absent.
            MivorioApplication.getAppContext().getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * The market:// address of the link when an app on the device takes it, else "".
     */
    public static String getAlternateMarketUrl(Context context, String link) {
        String url = "market://" + link;
        // Resolving only checks for a handler; nothing is started.
        boolean taken = context.getPackageManager().resolveActivity(viewIntent(url), 0) != null;
        return taken ? url : "";
    }

    /**
     * Whether the device, or a policy on it, does not let apps set the wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        // No wallpaper support, or a policy against setting it, counts as disabled.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
