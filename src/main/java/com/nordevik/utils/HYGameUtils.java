/*
 * Two helpers: checkEmpty treats null and "" alike, and showToast turns seconds into a toast
 * length, so 3 gives long and 2 gives short.
 */
package com.nordevik.utils;

import android.content.Context;
import android.widget.Toast;

public class HYGameUtils {

    public static boolean checkEmpty(String str) {
        return str == null || str.isEmpty();
    }

    // More than 2 seconds shows the long toast.
    public static void showToast(Context context, String msg, int seconds) {
        Toast.makeText(context, msg, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
