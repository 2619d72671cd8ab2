// Stand-in for AppMetrica Push (com.yandex.metrica.push), which no registry serves: the push payload
// the app passes on is shown as a notification that opens its deep link in the app.
package com.yandex.metrica.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** Set up once at start; makes the channel the push notifications are posted in. */
public final class YandexMetricaPush {

    public static final String CHANNEL_ID = "yandex_metrica_push";

    private static Context context;

    private YandexMetricaPush() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
