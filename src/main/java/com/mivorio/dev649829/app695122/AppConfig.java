/*
 * Reads the theme's primary colour from the app's colour resources, resolved through ContextCompat
 * for the given context.
 */
package com.mivorio.dev649829.app695122;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * The app's configured look.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }
}
