/*
 * Stand-in for the ad service's settings: only the placement that the app asks for.
 */
package com.mivorio.dev649829.app695122;

public final class AdSettings {

    public enum Placement {
        CONTENT
    }

    private AdSettings() {
    }
}
