package com.mivorio.dev649829.app695122;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size checks.
 */
public final class ScreenUtils {

    /** Width of the narrowest normal screen, in dp. */
    private static final int REFERENCE_WIDTH_DP = 320;

    private ScreenUtils() {
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // LARGE and XLARGE both pass, since the size values are ordered.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The width, in pixels of this screen, of the narrowest normal screen: the width that a grid's
     * columns are laid out for.
     */
    public static int getReferenceWidth(Context context) {
        // 320 dp at density 3.0 is 960 px; at density 1.0 it is 320 px.
        return Math.round(REFERENCE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }
}
