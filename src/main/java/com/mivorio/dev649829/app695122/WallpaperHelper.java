package com.mivorio.dev649829.app695122;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Which ways of setting a wallpaper the device offers.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * Whether an app takes a "set as" (ACTION_ATTACH_DATA) image.
     */
    public static boolean canUseChooser() {
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return isTaken(attach);
    }

    /**
     * Whether the system's wallpaper picker can be opened.
     */
    public static boolean isFallbackAvailable() {
        // The same intent that openFallback starts.
        return isTaken(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void openFallback(Activity activity) {
        // Throws ActivityNotFoundException when no picker exists; isFallbackAvailable tells
        // beforehand.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isTaken(Intent intent) {
        PackageManager packageManager = MivorioApplication.getAppContext().getPackageManager();
        // Flags 0, so activities without CATEGORY_DEFAULT are listed too.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
