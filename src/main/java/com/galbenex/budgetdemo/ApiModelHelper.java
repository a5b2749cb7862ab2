/*
 * Static wrappers around three newer Android APIs: building a notification channel, building a
 * shortcut builder for an id, and setting a window's display-cutout mode. The caller must check
 * the API level first.
 */
package com.galbenex.budgetdemo;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.view.WindowManager;

public final class ApiModelHelper {

    public static NotificationChannel createNotificationChannel(String channelId, CharSequence name,
            int importance) {
        return new NotificationChannel(channelId, name, importance);
    }

    public static ShortcutInfo.Builder createShortcutInfoBuilder(Context context, String shortcutId) {
        return new ShortcutInfo.Builder(context, shortcutId);
    }

    public static void setLayoutInDisplayCutoutMode(
            WindowManager.LayoutParams section1LayoutParams, int mode) {
        // Writes the mode straight into the given params object, so the window uses it only if
        // these params are later applied to it.
        section1LayoutParams.layoutInDisplayCutoutMode = mode;
    }
}
