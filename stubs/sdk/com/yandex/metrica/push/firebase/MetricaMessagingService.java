// Stand-in for AppMetrica Push (com.yandex.metrica.push), which no registry serves: the push payload
// the app passes on is shown as a notification that opens its deep link in the app.
package com.yandex.metrica.push.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.yandex.metrica.push.YandexMetricaPush;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles AppMetrica pushes. The payload is the JSON under "yamp"; its "d" object holds the title
 * ("e"), the text ("g") and the deep link ("w"). The notification opens the deep link in this app,
 * or the app's launcher screen when there is none.
 */
public class MetricaMessagingService extends FirebaseMessagingService {

    public static final String PUSH_KEY = "yamp";

    private static final String TAG = "AppMetricaPush";

    public void processPush(Context context, Bundle data) {
        String payload = data.getString(PUSH_KEY);
        if (payload == null) {
            return;
        }
        JSONObject push;
        try {
            push = new JSONObject(payload).optJSONObject("d");
        } catch (JSONException e) {
            Log.w(TAG, "Push payload is not JSON", e);
            return;
        }
        if (push == null) {
            return;
        }
        YandexMetricaPush.init(context);
        Intent open = push.optString("w").isEmpty()
            ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
            : new Intent(Intent.ACTION_VIEW, Uri.parse(push.optString("w"))).setPackage(context.getPackageName());
        if (open == null) {
            return;
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = payload.hashCode();
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, open,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, YandexMetricaPush.CHANNEL_ID)
            .setSmallIcon(icon)
            .setContentTitle(push.optString("e", null))
            .setContentText(push.optString("g", null))
            .setAutoCancel(true)
            .setContentIntent(contentIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification.build());
    }
}
