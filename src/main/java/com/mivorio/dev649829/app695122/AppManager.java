package com.mivorio.dev649829.app695122;

/**
 * The application's manager, created once at start-up.
 */
public final class AppManager {

    private AppManager() {
    }

    /**
     * The instance is created on the first use of Holder, not before.
     */
    public static final class Holder {
        public static final AppManager INSTANCE = new AppManager();
    }
}
