/*
 * Gives static access to the display metrics of the context's resources, such as widthPixels and
 * heightPixels.
 */
package com.galteria.shangjiawaimai.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class MyUtils {

    /**
     * The screen's size in pixels.
     */
    public static DisplayMetrics getWM(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
