/*
 * Turns incoming push notifications into Android notifications whose tap opens a back stack of app
 * screens, and handles the intent that arrives when one is tapped. onNotificationReceived hands
 * each push to a dispatcher, which picks a channel type, an optional grouping key and id, and a
 * TaskStackBuilder for the push type. createNotification then stamps the push id, key, id and
 * analytics data onto the last intent and posts either a grouped list of bodies or a single
 * notification. The stored bodies live in a SharedPreferences-backed provider. They are cleared by
 * clearNotifications, by handleNotificationIntent when a notification is tapped, and by the
 * dismiss receiver built in getDeleteIntent.
 */
package kz.dalbebex.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;

import java.util.HashMap;
import java.util.List;

import kz.albevo.message.conversation.domain.model.MessageSource;
import kz.albevo.message.conversation.presentation.ConversationRouter;
import kz.albevo.message.domain.ConversationRepository;
import kz.albevo.push.IllegalDataException;
import kz.albevo.push.NotificationManager;
import kz.albevo.push.NotificationsProvider;
import kz.albevo.push.SharedPreferencesNotificationsProvider;
import kz.albevo.push.channel.PushNotificationChannelConfigFactory;
import kz.albevo.push.models.Advert;
import kz.albevo.push.models.Info;
import kz.albevo.push.models.Message;
import kz.albevo.push.models.Notification;
import kz.albevo.push.models.NotificationParametersData;
import kz.albevo.push.models.SendNotificationParams;
import kz.albevo.pushsubscriber.domain.UpstreamMessageSender;
import kz.albevo.pushsubscriber.domain.model.PushProcessType;
import kz.albevo.pushsubscriber.domain.model.UpstreamMessageData;
import kz.albevo.sdk.util.Logger;
import kz.albevo.updatenotifier.domain.CheckVersionFacade;
import kz.dalbebex.R;
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter;
import kz.dalbebex.api.response.Response;
import kz.dalbebex.main.presentation.navigation.BottomTabScreen;
import kz.dalbebex.main.presentation.navigation.Home;
import kz.dalbebex.main.presentation.navigation.Messages;
import kz.dalbebex.main.presentation.navigation.Profile;
import kz.dalbebex.main.presentation.router.MainActivityRouter;
import kz.dalbebex.objects.StorageId;
import kz.dalbebex.objects.loaders.AdvertLoader;
import kz.dalbebex.push.analytics.data.PushAnalyticsIntentParser;
import kz.dalbebex.push.analytics.domain.PushAnalyticsData;
import kz.dalbebex.push.analytics.domain.PushAnalyticsFacade;
import kz.dalbebex.push.shortcutbadge.domain.ShortcutBadgePresenter;
import kz.dalbebex.web.WebRouter;

public class DalbebexNotificationManager extends NotificationManager {

    private static final String PUSH_ID_KEY = "push_notification_id";

    /**
     * The tag and id extra names are repeated in NotificationDismissedReceiver, and both copies
     * must stay equal or dismissing a notification will not clear its stored bodies.
     */
    private static final String NOTIFICATION_TAG_KEY = "notification_tag";

    private static final String NOTIFICATION_ID_KEY = "notification_id";

    private final String TAG = Logger.makeLogTag("DalbebexNotificationManager");

    private final CheckVersionFacade mCheckVersionFacade;

    private final NotificationsProvider mNotificationsProvider;

    private final PushAnalyticsFacade mPushAnalyticsFacade;

    private final PushAnalyticsIntentParser mPushAnalyticsIntentParser;

    private final ShortcutBadgePresenter mShortcutBadgePresenter;

    private final ConversationRepository mConversationRepository;

    private final UpstreamMessageSender mUpstreamMessageSender;

    private final PushNotificationChannelConfigFactory mPushNotificationConfigFactory;

    private WebRouter mWebRouter;

    public DalbebexNotificationManager(Context context, CheckVersionFacade checkVersionFacade, WebRouter webRouter,
                                     PushAnalyticsFacade pushAnalyticsFacade, PushAnalyticsIntentParser pushAnalyticsIntentParser,
                                     ShortcutBadgePresenter shortcutBadgePresenter, ConversationRepository conversationRepository,
                                     UpstreamMessageSender upstreamMessageSender, PushNotificationChannelConfigFactory pushNotificationConfigFactory) {
        super(context);
        // The provider is built here rather than injected; it holds the bodies of grouped
        // notifications, keyed by message key and id.
        this.mNotificationsProvider = new SharedPreferencesNotificationsProvider(context);
        this.mCheckVersionFacade = checkVersionFacade;
        this.mWebRouter = webRouter;
        this.mPushAnalyticsFacade = pushAnalyticsFacade;
        this.mPushAnalyticsIntentParser = pushAnalyticsIntentParser;
        this.mShortcutBadgePresenter = shortcutBadgePresenter;
        this.mConversationRepository = conversationRepository;
        this.mUpstreamMessageSender = upstreamMessageSender;
        this.mPushNotificationConfigFactory = pushNotificationConfigFactory;
    }

    @Override
    public void clearNotifications(String tag, int id) {
        super.clearNotifications(tag, id);

        // Stored bodies are keyed by tag, so with a null tag only the base class is asked to
        // clear.
        if (tag != null) {
            mNotificationsProvider.clearNotifications(tag, id);
        }
    }

    @Override
    public void clearAllNotifications() {
        super.clearAllNotifications();
        mNotificationsProvider.clearAllNotifications();
    }

    /**
     * Reads the extras written by addDataToLastIntent: it sends a Read upstream signal, drops the
     * stored bodies for that key and id, then sends read analytics parsed from the same intent.
     */
    public void handleNotificationIntent(Intent intent) {
        if (intent.hasExtra(PUSH_ID_KEY)) {
            notifyNotificationRead(intent.getStringExtra(PUSH_ID_KEY));
        }

        if (intent.hasExtra(NOTIFICATION_TAG_KEY)) {
            final String tag = intent.getStringExtra(NOTIFICATION_TAG_KEY);
            // A missing id extra reads as 0, which is also the id used by info pushes.
            final int id = intent.getIntExtra(NOTIFICATION_ID_KEY, 0);

            if (tag != null) {
                mNotificationsProvider.clearNotifications(tag, id);
            }
        }
        sendPushReadAnalytics(intent);
    }

    public void notifyNotificationRead(String pushId) {
        // The upstream message carries only the Read type and push id, with an empty extra-data
        // map.
        mUpstreamMessageSender.sendUpstreamMessage(getUpstreamMessageData(PushProcessType.Read, pushId));
    }

    @Override
    public void sendNotification(String channelType, String title, String text, PendingIntent pendingIntent) {
        // Callers pass a channel type such as "general", which the factory maps to a real channel
        // id before the base class posts.
        final String channelId = mPushNotificationConfigFactory.getChannelId(channelType);
        super.sendNotification(channelId, title, text, pendingIntent);
    }

    @Override
    protected void onNotificationReceived(Notification notification) {
        sendNotification(notification);
    }

    private void sendNotification(Notification notification) {
        final Advert advert = notification.getAdvert();
        final Message message = notification.getMessage();
        final Info info = notification.getInfo();
        final String deeplink = notification.getDeeplink();

        String messageKey = null;
        int messageId = 0;
        String channelType;

        // Analytics data is built before the critical-update check so the critical notification's
        // intent carries it as well.
        PushAnalyticsData pushAnalyticsData = mapToPushAnalyticsData(notification);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // While the cached check reports a critical update, every push is posted on the "critical"
        // channel with no grouping key and lands on the Home tab. Type-specific handling is
        // skipped, and so is received analytics.
        boolean isCriticalUpdateCheck = mCheckVersionFacade.isCriticalUpdateFromCache();
        if (isCriticalUpdateCheck) {
            createNotification("critical", stackBuilder, notification, null, 0, pushAnalyticsData);
            return;
        }

        // Each case sets a channel type. Cases that also set messageKey get a grouped notification
        // that accumulates bodies; "default", "payment" and "advertPost" leave the stack empty and
        // post one plain notification that opens Home.
        switch (notification.getType()) {
            case "default":
                channelType = "general";
                break;
            case "payment":
            case "advertPost":
                channelType = "profile";
                break;
            case "advert":
                if (advert == null) {
                    logNullField("advert", "advert");
                    return;
                }

                channelType = "profile";
                messageKey = "advert";
                // The advert id, cast to int, becomes the group id, so repeated pushes about the
                // same advert stack into one notification.
                messageId = (int) advert.getId();
                // This loads the advert synchronously, so the caller's thread waits on the loader.
                stackBuilder = getStackBuilderForAdvert(stackBuilder, advert);
                break;
            case "advertStatus":
                if (deeplink == null) {
                    logNullField("advertStatus", "advertStatus");
                    return;
                }

                channelType = "profile";
                messageKey = "advertStatus";
                // The id comes from the hash of the push id, so each status push usually gets its
                // own group; the same number is passed to the deep-link intent as extra "id".
                messageId = notification.getId().hashCode();
                stackBuilder = getStackBuilderForPushPackage(stackBuilder, deeplink, messageId);
                mShortcutBadgePresenter.onPushReceive();
                break;
            case "messages":
                if (message == null) {
                    logNullField("messages", "messages");
                    return;
                }

                final long threadId = message.getThreadId();
                // When the repository says not to show a notification for this thread, the push is
                // dropped with no notification and no received analytics.
                final boolean isThreadActive = !mConversationRepository.shouldShowNotification(threadId);
                if (isThreadActive) {
                    return;
                }

                channelType = "messages";
                messageKey = "messages";
                // Uses the thread id as the group id, so all messages in one thread stack into a
                // single notification.
                messageId = (int) threadId;
                stackBuilder = getStackBuilderForMessages(stackBuilder, threadId);
                mShortcutBadgePresenter.onPushReceive();
                break;
            case "info":
                if (info == null) {
                    logNullField("info", "info");
                    return;
                }

                // A push whose URL fails validation is logged with an IllegalDataException and not
                // shown.
                if (!info.isValidUrl()) {
                    IllegalDataException e = new IllegalDataException("info");
                    Logger.e(TAG, "Push info url is not valid " + info.getUrl(), e);
                    return;
                }

                channelType = "marketing";
                // messageId stays 0, so every info push accumulates under the key "info" with id
                // 0.
                messageKey = "info";
                stackBuilder = getStackBuilderForInfo(stackBuilder, info, notification.getTitle());
                break;
            // Unknown types are logged with an exception built only for its stack trace, and
            // nothing is posted.
            default:
                String exceptionMessage = "Push notification type '" + notification.getType() + "' is not handled";
                IllegalArgumentException e = new IllegalArgumentException(exceptionMessage);
                Logger.e(TAG, exceptionMessage, e);
                return;
        }

        createNotification(channelType, stackBuilder, notification, messageKey, messageId, pushAnalyticsData);
        // Received analytics is sent only on this path; the early returns above and the
        // critical-update path skip it.
        sendPushReceivedAnalytics(pushAnalyticsData);
    }

    private void createNotification(String channelType, TaskStackBuilder stackBuilder, Notification notification,
                                    String messageKey, int messageId, PushAnalyticsData pushAnalyticsData) {
        // Stacks left empty by the plain types and the critical path get the Home tab, since
        // TaskStackBuilder cannot build a PendingIntent without any intent.
        if (stackBuilder.getIntentCount() < 1) {
            stackBuilder.addNextIntent(getDefaultIntent(new Home()));
        }
        addDataToLastIntent(stackBuilder, notification.getId(), messageKey, messageId, pushAnalyticsData);
        // Incrementing the request code on every post keeps the PendingIntents distinct, so a new
        // notification does not overwrite an older one's extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(sId++, getOneShotFlag());
        String channelId = mPushNotificationConfigFactory.getChannelId(channelType);

        if (messageKey != null) {
            // The new body is appended first and the whole list is read back, so a grouped
            // notification shows every line received for that key and id until cleared.
            mNotificationsProvider.addMessage(messageKey, messageId, notification.getBody());
            List<String> messages = mNotificationsProvider.getMessages(messageKey, messageId);

            SendNotificationParams options = new SendNotificationParams(
                    messageKey,
                    messageId,
                    notification.getTitle(),
                    messages,
                    pendingIntent);

            sendNotification(channelId, options);
        } else {
            sendNotification(channelId, notification.getTitle(), notification.getBody(), pendingIntent);
        }
    }

    private int getOneShotFlag() {
        int flag;
        // FLAG_IMMUTABLE only exists from API 23 (M); on older versions the intent is only
        // one-shot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_ONE_SHOT;
        }
        return flag;
    }

    private TaskStackBuilder getStackBuilderForAdvert(TaskStackBuilder stackBuilder, Advert advert) {
        // Profile sits beneath the advert details; if the load fails or returns no result, the tap
        // ends on the Profile tab.
        stackBuilder.addNextIntent(getDefaultIntent(new Profile()));

        Response<kz.dalbebex.objects.Advert> advertResponse = getAdvert(advert);
        if (advertResponse.isSuccess() && advertResponse.getResult() != null) {
            kz.dalbebex.objects.Advert advertObject = advertResponse.getResult();
            stackBuilder.addNextIntent(new AdvertDetailsRouter().createIntent(mContext, advertObject.id, null));
        }
        return stackBuilder;
    }

    private TaskStackBuilder getStackBuilderForPushPackage(TaskStackBuilder stackBuilder, String pushDeeplink, int id) {
        stackBuilder.addNextIntent(getDefaultIntent(new Profile()));
        // Opens the deep link through an implicit ACTION_VIEW intent, so whichever activity
        // handles that URI becomes the top screen.
        Intent intentToPackageDetails = new Intent(Intent.ACTION_VIEW);
        intentToPackageDetails.putExtra("id", id);
        intentToPackageDetails.setData(Uri.parse(pushDeeplink));
        stackBuilder.addNextIntent(intentToPackageDetails);
        return stackBuilder;
    }

    private TaskStackBuilder getStackBuilderForMessages(TaskStackBuilder stackBuilder, long threadId) {
        stackBuilder.addNextIntent(getDefaultIntent(new Messages()));
        stackBuilder.addNextIntent(new ConversationRouter().createIntent(mContext, threadId, MessageSource.FromPush));
        return stackBuilder;
    }

    private TaskStackBuilder getStackBuilderForInfo(TaskStackBuilder stackBuilder, Info info, String title) {
        String url = info.getUrl();
        stackBuilder.addNextIntent(getDefaultIntent(new Home()));
        stackBuilder.addNextIntent(mWebRouter.createIntentWithUrl(mContext, url, title));
        return stackBuilder;
    }

    private PushAnalyticsData mapToPushAnalyticsData(Notification notification) {
        NotificationParametersData notificationParametersData = notification.getNotificationParametersData();

        String deeplink = notification.getDeeplink();
        String title = notification.getTitle();
        String body = notification.getBody();
        // Title and body are joined with a space, e.g. "Sale" and "Today" give "Sale Today"; a
        // null part is formatted as "null".
        String message = String.format("%s %s", title, body);
        String type = notification.getType();
        String messageKind = notificationParametersData != null ? notificationParametersData.getKind() : null;
        String utmMedium = notification.getUtmMedium();
        String utmCampaign = notification.getUtmCampaign();
        String utmSource = notification.getUtmSource();

        return new PushAnalyticsData(deeplink, message, type, messageKind, utmMedium, utmCampaign, utmSource);
    }

    /**
     * messageId here is the push id string and idKey the numeric group id; they go onto the last
     * intent because that is the screen the tap opens and that handleNotificationIntent reads.
     */
    private void addDataToLastIntent(TaskStackBuilder stackBuilder, String messageId, String messageKey, int idKey,
                                     PushAnalyticsData pushAnalyticsData) {
        int lastIntentIndex = stackBuilder.getIntentCount() - 1;
        Intent intent = stackBuilder.editIntentAt(lastIntentIndex);
        if (intent == null) {
            return;
        }

        intent.putExtra(PUSH_ID_KEY, messageId);
        intent.putExtra(NOTIFICATION_TAG_KEY, messageKey);
        intent.putExtra(NOTIFICATION_ID_KEY, idKey);

        mPushAnalyticsIntentParser.addToIntent(intent, pushAnalyticsData);
    }

    /**
     * The exception is created only so the log carries a stack trace; it is never thrown.
     */
    private void logNullField(String type, String fieldName) {
        String message = "Expected nonnull '" + fieldName + "' for " + type;
        NullPointerException e = new NullPointerException(message);
        Logger.e(TAG, e.getLocalizedMessage(), e);
    }

    @Override
    protected Intent getDeleteIntent(String messageKey, int messageId) {
        // The dismiss intent carries the same key and id as the notification, so swiping it away
        // clears its stored bodies.
        return NotificationDismissedReceiver.createIntent(mContext, messageKey, messageId);
    }

    private Intent getDefaultIntent(BottomTabScreen bottomTabScreen) {
        Bundle bundle = new Bundle();
        // The target tab travels as a Serializable under "selected_bottom_tab_key" in the bundle
        // given to the main screen router.
        bundle.putSerializable("selected_bottom_tab_key", bottomTabScreen);

        MainActivityRouter router = new MainActivityRouter();
        return router.createIntent(mContext, bundle);
    }

    private Response<kz.dalbebex.objects.Advert> getAdvert(Advert advert) {
        // The push carries the storage id as a string; it is parsed to a StorageId to build the
        // loader's arguments.
        StorageId storageId = StorageId.fromString(advert.getStorageId());
        Bundle loaderBundle = AdvertLoader.createBundle(advert.getId(), storageId);
        AdvertLoader advertLoader = new AdvertLoader(mContext, loaderBundle);
        return advertLoader.loadInBackground();
    }

    private void sendPushReceivedAnalytics(final PushAnalyticsData pushAnalyticsData) {
        mPushAnalyticsFacade.sendPushReceived(pushAnalyticsData);
    }

    private void sendPushReadAnalytics(Intent intent) {
        PushAnalyticsData pushAnalyticsData = mPushAnalyticsIntentParser.parseIntent(intent);
        // Intents without analytics extras, such as ones not created from a push, skip read
        // analytics.
        if (pushAnalyticsData == null) {
            return;
        }

        mPushAnalyticsFacade.sendPushRead(pushAnalyticsData);
    }

    private UpstreamMessageData getUpstreamMessageData(PushProcessType pushProcessType, String messageId) {
        return new UpstreamMessageData(pushProcessType, messageId, new HashMap<>());
    }

    @Override
    protected int getDefaultIconRes() {
        return R.drawable.ic_dalbebex_notification;
    }

    @Override
    protected int getDefaultColorRes() {
        return R.color.dalbebex_yellow_text_secondary;
    }
}
