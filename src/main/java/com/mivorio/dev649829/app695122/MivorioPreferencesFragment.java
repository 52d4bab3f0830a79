/*
 * Preference fragment whose onCreatePreferences is empty, so it neither inflates nor adds any
 * preference entries.
 */
package com.mivorio.dev649829.app695122;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // No preferences are defined yet.
    }

}
