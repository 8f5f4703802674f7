/*
 * Stand-in for the JPush push service's client (a service that can't be had here). Pushed messages
 * reach the app as the broadcasts that MainActivity registers for; these calls have nothing to do.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
