package com.mivorio.dev649829.app695122;

/**
 * The application's registry, created once at start-up.
 */
public final class AppRegistry {

    private AppRegistry() {
    }

    /**
     * The instance is created on the first use of Holder, not before.
     */
    public static final class Holder {
        public static final AppRegistry INSTANCE = new AppRegistry();
    }
}
