package com.ralbetra.dpw.app.helpers;

import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

public class ThemeHelper {
    public static final String DARK_MODE = "dark";
    public static final String DEFAULT_MODE = "default";
    public static final String LIGHT_MODE = "light";

    /**
     * Matching is exact and case-sensitive. DEFAULT_MODE and any unknown string take the default
     * branch.
     */
    public static void applyTheme(String mode) {
        // A switch on a null String throws NullPointerException, so mode must not be null.
        switch (mode) {
            case DARK_MODE:
                AppCompatDelegate.setDefaultNightMode(2);
                return;
            case LIGHT_MODE:
                AppCompatDelegate.setDefaultNightMode(1);
                return;
            default:
                // Any other value follows the system (or battery saver on older releases)
                if (Build.VERSION.SDK_INT >= 29) {
                    AppCompatDelegate.setDefaultNightMode(-1);
                } else {
                    AppCompatDelegate.setDefaultNightMode(3);
                }
                return;
        }
    }
}
