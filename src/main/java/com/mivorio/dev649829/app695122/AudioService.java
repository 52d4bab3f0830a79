package com.mivorio.dev649829.app695122;

/**
 * The audio service's states, as its broadcasts report them.
 */
public final class AudioService {

    /**
     * Its name matches the Paused text that the receiver test broadcasts.
     */
    public enum State {
        Paused
    }

    private AudioService() {
    }
}
