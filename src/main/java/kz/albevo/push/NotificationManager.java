package kz.albevo.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kz.albevo.push.models.Notification;
import kz.albevo.push.models.NotificationViewData;
import kz.albevo.push.models.SendNotificationParams;

/**
 * Notification manager for sending push notifications
 */
public abstract class NotificationManager {

    /**
     * Process-wide counter shared by every subclass instance; the short sendNotification takes the
     * current value and increments it, so each call gets a new ID (1, 2, 3...) and never replaces
     * an earlier notification. It is not synchronized and restarts at 1 when the process restarts.
     */
    protected static int sId = 1;

    /**
     * Vibration timings in milliseconds: a 500 ms delay, then 500 ms of vibration.
     */
    protected static final long[] DEFAULT_VIBRATION_PATTERN = new long[]{500, 500};
    private static final String PUSH_CHANNEL_KEY = ".push_channel";
    /**
     * Zero means no extra PendingIntent flags; used for the delete intent below API level M, where
     * FLAG_IMMUTABLE does not exist.
     */
    private static final int FLAG_FOR_DELETE_INTENT = 0;

    @NonNull
    private final NotificationStyleApplier mNotificationStyleApplier;
    @NonNull
    protected final NotificationManagerCompat mNotificationManager;
    @NonNull
    protected final Context mContext;

    /**
     * The context is kept for building notifications and resolving colors, so the lifetime of this
     * object holds it as well.
     */
    public NotificationManager(@NonNull final Context pContext) {
        mContext = pContext;
        mNotificationManager = NotificationManagerCompat.from(pContext);
        mNotificationStyleApplier = new NotificationStyleApplier();
    }

    /**
     * Send notification
     *
     * @param pChannel       Channel for notification
     * @param pTitle         Notification's title, used in expanded mode
     * @param pBody          Notification's body
     * @param pPendingIntent Notification's pending intent to execute on click
     */
    public void sendNotification(@NonNull final String pChannel,
                                 @NonNull final String pTitle,
                                 @NonNull final String pBody,
                                 @NonNull final PendingIntent pPendingIntent) {
        // The single body is wrapped in a one-element list so that this overload can reuse the
        // params-based path.
        final List<String> messages = new ArrayList<>();
        messages.add(pBody);
        // The tag is passed as null, so this notification can only be cancelled with a null tag
        // and the same ID.
        final SendNotificationParams sendNotificationParams =
                new SendNotificationParams(null, sId++, pTitle, messages, pPendingIntent);

        sendNotification(pChannel, sendNotificationParams);
    }

    /**
     * Send notification
     *
     * @param pChannel                 Channel for notification
     * @param pSendNotificationParams  Notification's params with title, body, etc
     */
    public void sendNotification(@NonNull final String pChannel,
                                 @NonNull final SendNotificationParams pSendNotificationParams) {
        final List<String> messages = pSendNotificationParams.getMessages();
        final int id = pSendNotificationParams.getId();
        final String tag = pSendNotificationParams.getTag();
        final String title = pSendNotificationParams.getTitle();
        final PendingIntent pendingIntent = pSendNotificationParams.getPendingIntent();

        // An empty list gives an empty content text, not an exception. With several messages, the
        // first one is shown as the collapsed text.
        final String body = !messages.isEmpty() ? messages.get(0) : "";
        // The subclass may return null, and then no delete intent is attached. The ID is also the
        // request code, so the tag/ID pair stays on the intent while notifications with different
        // IDs get separate PendingIntents.
        final Intent deleteIntent = getDeleteIntent(tag, id);
        PendingIntent deletePendingIntent = null;

        if (deleteIntent != null) {
            deletePendingIntent = PendingIntent.getBroadcast(
                    mContext, id, deleteIntent, getDeleteFlag());
        }
        final NotificationCompat.Builder builder =
                getDefaultNotificationBuilder(pChannel, title, body, pendingIntent,
                        deletePendingIntent);
        // The style is applied after the base builder is set up, so it can change what the base
        // builder set. No icon URL is passed on this path.
        mNotificationStyleApplier.applyStyle(
                builder,
                messages,
                pSendNotificationParams.getImageUrl(),
                null
        );
        // Notifying again with the same tag and ID replaces the notification on screen instead of
        // adding a second one.
        mNotificationManager.notify(tag, id, builder.build());
    }

    /**
     * Send notification
     *
     * @param pChannel                 Channel for notification
     * @param pNotificationViewData    Notification's view data with title, body, buttons etc
     */
    public void sendNotification(@NonNull final String pChannel,
                                 @NonNull final NotificationViewData pNotificationViewData) {
        // This path is the same as the params overload, except that it also passes the icon URL
        // and adds action buttons.
        final List<String> messages = pNotificationViewData.getMessages();
        final String body = !messages.isEmpty() ? messages.get(0) : "";
        final int id = pNotificationViewData.getId();
        final String tag = pNotificationViewData.getTag();
        final Intent deleteIntent = getDeleteIntent(tag, id);
        PendingIntent deletePendingIntent = null;

        if (deleteIntent != null) {
            deletePendingIntent = PendingIntent.getBroadcast(
                    mContext, id, deleteIntent, getDeleteFlag());
        }
        final NotificationCompat.Builder builder = getDefaultNotificationBuilder(
                pChannel, pNotificationViewData.getTitle(), body,
                pNotificationViewData.getPendingIntent(), deletePendingIntent);
        mNotificationStyleApplier.applyStyle(
                builder,
                messages,
                pNotificationViewData.getImageUrl(),
                pNotificationViewData.getIconUrl()
        );
        final List<NotificationCompat.Action> actions = pNotificationViewData.getActions();

        // Actions are added in list order. An empty list adds no buttons.
        for (final NotificationCompat.Action action : actions) {
            builder.addAction(action);
        }
        mNotificationManager.notify(tag, id, builder.build());
    }

    /**
     * Process received notification
     *
     * @param pData Notifications's data
     * @return True if notification was processed or false otherwise
     */
    public boolean processNotification(@NonNull final Map<String, String> pData) {
        final Notification notification = new NotificationFactory().fromData(pData);

        if (notification != null) {
            onNotificationReceived(notification);
        }

        return notification != null;
    }

    /**
     * Cancel notification by tag and ID
     *
     * @param pTag Notification's tag
     * @param pId  Notification's ID
     */
    public void clearNotifications(@NonNull final String pTag, final int pId) {
        mNotificationManager.cancel(pTag, pId);
    }

    /**
     * Cancel all notifications
     */
    public void clearAllNotifications() {
        mNotificationManager.cancelAll();
    }

    /**
     * Check if notifications are enabled
     *
     * @return True if notifications are enabled or false otherwise
     */
    public boolean isNotificationEnabled() {
        return mNotificationManager.areNotificationsEnabled();
    }

    /**
     * Called when a notification was received and parsed
     *
     * @param pNotification Notification's data
     */
    protected abstract void onNotificationReceived(@NonNull final Notification pNotification);

    /**
     * Getter for small icon resource
     *
     * @return Integer value of icon resource
     */
    @DrawableRes
    protected abstract int getDefaultIconRes();

    /**
     * Getter for small icon resource
     *
     * @return Integer value of icon resource
     */
    public int getSmallIconRes() {
        return getDefaultIconRes();
    }

    /**
     * Getter for notification color resource
     *
     * @return Integer value of color resource
     */
    @ColorRes
    protected abstract int getDefaultColorRes();

    /**
     * Creates intent with tag and id from notification to determine which notification is deleted
     *
     * @param pTag Notification's tag
     * @param pId  Notification's ID
     */
    @Nullable
    protected abstract Intent getDeleteIntent(@NonNull final String pTag, final int pId);

    /**
     * Getter for default notification large icon
     *
     * @return default notification large icon
     */
    protected Bitmap getLargeIcon() {
        return null;
    }

    /**
     * Builds the settings shared by every send path: default notification sound, fixed vibration,
     * the subclass icon and color, and auto-cancel on tap.
     */
    @NonNull
    private NotificationCompat.Builder getDefaultNotificationBuilder(@NonNull final String pChannel,
                                                                     @NonNull final String pTitle,
                                                                     @NonNull final String pBody,
                                                                     @NonNull final PendingIntent pPendingIntent,
                                                                     @Nullable final PendingIntent pDeletePendingIntent) {
        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return new NotificationCompat.Builder(mContext, pChannel)
                .setContentTitle(pTitle)
                .setContentText(pBody)
                .setSmallIcon(getDefaultIconRes())
                .setLargeIcon(getLargeIcon())
                .setColor(ContextCompat.getColor(mContext, getDefaultColorRes()))
                .setSound(soundUri)
                .setVibrate(DEFAULT_VIBRATION_PATTERN)
                .setContentIntent(pPendingIntent)
                .setAutoCancel(true)
                .setDeleteIntent(pDeletePendingIntent);
    }

    /**
     * FLAG_IMMUTABLE is only available from API M onward, so older versions fall back to no flags.
     */
    private int getDeleteFlag() {
        final int flag;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = FLAG_FOR_DELETE_INTENT;
        }
        return flag;
    }
}
