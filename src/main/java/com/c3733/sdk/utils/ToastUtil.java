/*
 * Builds toasts that use a custom orange TextView with rounded corners, centered on screen, with
 * the context held by GameSDK.defaultSDK().
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;

/**
 * toast util
 *
 */

public class ToastUtil {
    /**
     * Must run on a thread with a Looper, such as the main thread or CrashToastThread, because a
     * Toast needs one.
     */
    private static void display(String msg, int duration) {
        final Context home = GameSDK.defaultSDK().getContext();
        // radius is 10dp converted to pixels. At density 3.0 it is 30, which gives a 15px corner
        // radius, 60px horizontal padding and 24px vertical padding.
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, home.getResources().getDisplayMetrics());
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0xFFFF6905);
        gd.setCornerRadius(radius / 2);

        Toast toast = new Toast(home.getApplicationContext());
        TextView tv = new TextView(home);
        tv.setPadding(radius * 2, (int) (radius * 0.8), radius * 2, (int) (radius * 0.8));
        tv.setBackgroundDrawable(gd);
        tv.setTextColor(Color.WHITE);
        tv.setText(msg);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(tv);
        toast.show();
    }

    public static void showLongToast(String msg){
        display(msg, Toast.LENGTH_LONG);
    }

    public static void showShortToast(String msg){
        display(msg, Toast.LENGTH_SHORT);
    }
}
