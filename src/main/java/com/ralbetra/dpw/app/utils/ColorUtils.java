/*
 * Resolves a single theme attribute of a context to a color value, then recycles the typed array.
 */
package com.ralbetra.dpw.app.utils;

import android.content.Context;
import android.content.res.TypedArray;

public class ColorUtils {

    public static int getThemeColor(Context context, int attr) {
        TypedArray typedArray = context.obtainStyledAttributes(null,
                new int[]{attr});
        try {
            // Opaque magenta comes back when the attribute has no value in the theme.
            return typedArray.getColor(0, 0xFFFF00FF);
        } finally {
            typedArray.recycle();
        }
    }
}
