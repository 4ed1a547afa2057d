/*
 * Builds the settings screen from the preferences XML and applies a newly chosen theme at once,
 * before the value is saved.
 */
package com.ralbetra.dpw.app.ui;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.ralbetra.dpw.app.R;
import com.ralbetra.dpw.app.helpers.ThemeHelper;

/**
 * Settings tab: the theme choice, applied as soon as it changes.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    public static final String THEME_KEY = "themePref";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        ListPreference themePreference = findPreference(THEME_KEY);
        themePreference.setOnPreferenceChangeListener((preference, newValue) -> {
            ThemeHelper.applyTheme((String) newValue);
            // Returning true lets the preference store the value, which DpwApplication reads under
            // THEME_KEY on the next start.
            return true;
        });
    }
}
