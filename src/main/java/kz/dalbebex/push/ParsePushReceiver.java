/*
 * Overrides Parse push handling whenever the push data JSON has an "alert" text; otherwise Parse's
 * default behaviour runs. A push whose type is "last_search" (any case) increments a counter, may
 * drop the searched channel subscription, and opens LastSearchActivity carrying the push extras.
 * Any other push opens ActivityPush using the incoming intent itself. The notification id is the
 * message's hashCode, so a later push with the same text replaces the earlier notification.
 */
package kz.dalbebex.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.parse.ParsePushBroadcastReceiver;

import kz.dalbebex.R;
import kz.dalbebex.ui.ActivityPush;
import kz.dalbebex.ui.LastSearchActivity;
import kz.dalbebex.utils.Loggi;
import kz.dalbebex.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePushReceiver extends ParsePushBroadcastReceiver {

    private static final String TAG = ParsePushReceiver.class.getSimpleName();

    private static final String OPEN_LAST_SEARCH = "last_search";

    private static final String PUSH_DATA_KEY_ALERT = "alert";

    private static final String PUSH_DATA_KEY_TYPE = "type";

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        // getTextual returns null when the data is not valid JSON or lacks the key, because the
        // resulting JSONException is logged rather than thrown.
        final String message = getTextual(intent, PUSH_DATA_KEY_ALERT);
        if (message != null) {
            Notification notification = null;
            final String type = getTextual(intent, PUSH_DATA_KEY_TYPE);
            if (OPEN_LAST_SEARCH.equalsIgnoreCase(type)) {
                // The counter grows before the checks below, so it increases even when no
                // notification is shown.
                PreferenceUtils.incrementInt("re_marketing_count");
                if (!PreferenceUtils.hasToSubscribeSearchChannel()) {
                    PushWrapper.getInstance().unsubscribeInBackground(PushWrapper.SEARCHED_CHANNEL_NAME);
                }
                final Intent lastSearch = LastSearchActivity.createIntent(context);
                // When no last-search intent can be made, the push is dropped entirely; it does
                // not fall back to ActivityPush.
                if(lastSearch == null) {
                    return;
                }
                // Copies every extra of the push, including the raw Parse data, into the activity
                // intent.
                lastSearch.putExtras(intent);
                notification = getPushNotification(context, LastSearchActivity.class, lastSearch, message);
            }
            // The notification can only be null here when the type is not "last_search".
            if(notification == null) {
                notification = getPushNotification(context, ActivityPush.class, intent, message);
            }

            final NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(message.hashCode(), notification);
        } else {
            super.onPushReceive(context, intent);
        }
    }

    private Notification getPushNotification(Context context, Class<?> cls, Intent intent,
                                             String message) {
        // Mutates the intent it is given. On the default path, that is the received broadcast
        // intent, which gets retargeted to the activity.
        intent.setClass(context, cls);
        intent.putExtra("push_text", message);
        // The request code comes from the message hash, like the notification id, so
        // FLAG_UPDATE_CURRENT only refreshes the pending intent of an identical text.
        // FLAG_ONE_SHOT lets it fire only once.
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, message.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

        // setAutoCancel removes the notification once it is tapped.
        final NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message).setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(resultPendingIntent).setAutoCancel(true);

        return notifyBuilder.build();
    }

    @Nullable
    private String getTextual(Intent intent, String key) {
        final String pushData = intent.getStringExtra("com.parse.Data");

        String result = null;
        try {
            final JSONObject jsonObject = new JSONObject(pushData);
            result = jsonObject.getString(key);
        } catch (JSONException e) {
            Loggi.e(TAG, e.getLocalizedMessage(), e);
        }
        return result;
    }
}
