/*
 * Maps a stored mode string to an AppCompat night-mode setting.
 */
package com.ralbetra.dpw.app.helpers;

import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

public class ThemeHelper {
    public static final String DARK_MODE = "dark";
    public static final String DEFAULT_MODE = "default";
    public static final String LIGHT_MODE = "light";

    /**
     * The chosen mode applies to the whole process through AppCompatDelegate, and AppCompat
     * recreates started activities when the value changes.
     */
    public static void applyTheme(String mode) {
        // A switch on a String throws NullPointerException for a null mode, and matching is exact:
        // both "Dark" and DEFAULT_MODE reach the default branch.
        switch (mode) {
            case DARK_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                return;
            case LIGHT_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                return;
            default:
                // Any other value follows the system (or battery saver on older releases)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                }
                return;
        }
    }
}
