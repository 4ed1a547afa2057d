/*
 * Shows or hides the status bar by toggling the window's fullscreen layout flag.
 */
package com.ralbetra.dpw.app.utils;

import android.view.Window;
import android.view.WindowManager;

public class AppUtils {

    public static void hideStatusBar(Window window, boolean hidde){
        WindowManager.LayoutParams params = window.getAttributes();
        if (hidde) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(params);
        // Added whichever way the flag was toggled, so the layout may extend beyond the screen
        // limits.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
