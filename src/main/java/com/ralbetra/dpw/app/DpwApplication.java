package com.ralbetra.dpw.app;

import android.app.Application;

import com.ralbetra.dpw.app.helpers.ThemeHelper;
import com.ralbetra.dpw.app.ui.SettingsFragment;
import com.ralbetra.dpw.app.utils.SpUtil;

/**
 * Sets up the preferences store and applies the theme chosen in the settings.
 */
public class DpwApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtil.init(this);
        ThemeHelper.applyTheme(SpUtil.getInstance().getString(SettingsFragment.THEME_KEY));
    }
}
