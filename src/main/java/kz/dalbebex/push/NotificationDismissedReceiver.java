/*
 * Receives the broadcast Android sends when a notification is dismissed and clears the stored
 * bodies for that notification's tag and id. createIntent builds that broadcast intent, so its two
 * extras must match what onReceive reads.
 */
package kz.dalbebex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kz.albevo.push.NotificationsProvider;
import kz.albevo.push.SharedPreferencesNotificationsProvider;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    /**
     * These keys must match those used by DalbebexNotificationManager.
     */
    private static final String NOTIFICATION_TAG_KEY = "notification_tag";

    private static final String NOTIFICATION_ID_KEY = "notification_id";

    public static Intent createIntent(Context context, String messageKey, int messageId) {
        final Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra(NOTIFICATION_TAG_KEY, messageKey);
        intent.putExtra(NOTIFICATION_ID_KEY, messageId);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String tag = intent.getStringExtra(NOTIFICATION_TAG_KEY);
        // A missing id reads as 0. A null tag clears nothing, matching how the manager skips
        // untagged notifications.
        final int id = intent.getIntExtra(NOTIFICATION_ID_KEY, 0);
        if (tag != null) {
            final NotificationsProvider notificationsProvider = new SharedPreferencesNotificationsProvider(context);
            notificationsProvider.clearNotifications(tag, id);
        }
    }
}
