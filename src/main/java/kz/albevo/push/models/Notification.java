/*
 * Holds one parsed push notification: required identity and text values plus optional payloads
 * such as an advert, payment, message, info banner or web view data, and delivery and tracking
 * values. Instances come only from the nested Builder, whose constructor takes the six required
 * values and whose setters fill the optional ones before build passes everything to the private
 * constructor. The string constants name payload keys and the accepted values of the type field.
 * The Builder maps any type outside its accepted set to DEFAULT, so getType always returns one of
 * the declared type values.
 */
package kz.albevo.push.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Notification
 */
public class Notification {

    /**
     * Field names of the payload; ADVERT_KEY, INFO_KEY and DEEPLINK_KEY have the same text as the
     * type values ADVERT, INFO and DEEPLINK, so one string serves both as a key and as a type
     * value.
     */
    public static final String ANALYTICS_NAME_KEY = "analyticsName";
    public static final String ANALYTICS_TYPE_KEY = "analyticsType";
    public static final String BODY_KEY = "body";
    public static final String BUTTONS_KEY = "buttons";
    public static final String ADVERT_KEY = "advert";
    public static final String PAYMENT_KEY = "payment";
    public static final String INFO_KEY = "info";
    public static final String WEBVIEWINFO_KEY = "webviewInfo";
    public static final String MESSAGE_KEY = "message";
    public static final String DELIVERY_CONFIRMATION_KEY = "needDeliveryConfirmation";
    public static final String GNS_NOTIFICATION_ID_KEY = "gnsNotificationId";
    public static final String DEEPLINK_KEY = "deeplink";
    public static final String PARAMS_KEY = "params";
    public static final String CLICK_ACTION_KEY = "click_action";
    public static final String IMAGE_URL = "imageUrl";
    public static final String THUMBNAIL_URL = "thumbnailUrl";
    public static final String IS_BADGE_NOTIFICATION = "isBadgeNotification";

    public static final String TITLE_KEY = "title";
    public static final String TYPE_KEY = "type";
    public static final String ID_KEY = "id";
    public static final String DATA_KEY = "data";
    public static final String METRICS_KEY = "metrics";
    public static final String BADGE_KEY = "badge";

    // Types
    public static final String ADVERT = "advert";
    /**
     * Values the type field may hold; DEFAULT is the fallback the Builder assigns when the
     * received type matches none of the others.
     */
    public static final String ADVERT_POST = "advertPost";
    public static final String INFO = "info";
    public static final String PAYMENT = "payment";
    public static final String MESSAGES = "messages";
    public static final String ACCOUNT_PAYMENT = "accountPayment";
    public static final String ADVERT_STATUS = "advertStatus";
    public static final String WEBVIEW = "webview";
    public static final String DEEPLINK = "deeplink";
    public static final String CABINET = "cabinet";
    public static final String ADVERT_DELETE = "advertDelete";
    public static final String DEFAULT = "default";

    /**
     * With SOURCE retention the annotation is only checked by tooling and is absent at run time,
     * so other strings are not stopped by it; the Builder's own check does that.
     */
    @StringDef({ADVERT, ADVERT_POST, INFO, PAYMENT, MESSAGES, ACCOUNT_PAYMENT, ADVERT_STATUS, WEBVIEW,
            DEEPLINK, CABINET, ADVERT_DELETE, DEFAULT })

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * The required values are final; the rest are not final but have no setters, so no field
     * changes through this class after construction.
     */
    private final String mId;
    private final String mTitle;
    private final String mBody;
    private final String mType;
    /**
     * Final like the required values and filled from the Builder constructor, though their getters
     * are marked Nullable.
     */
    private final String mAnalyticsName;
    private final String mAnalyticsType;
    private List<String> mButtons;
    private Advert mAdvert;
    private Payment mPayment;
    private Message mMessage;
    private Info mInfo;
    private WebViewInfo mWebViewInfo;
    /**
     * Boxed so that null can mean the value was not supplied, apart from true or false.
     */
    private Boolean mNeedDeliveryConfirmation;
    private String mGnsNotificationId;
    private String mDeeplink;
    private String mClickAction;
    private boolean mBadgeNotification;
    private NotificationParametersData mNotificationParametersData;
    private String mImageUrl;
    private String mIconUrl;
    private Metrics mMetrics;
    private String mUtmMedium;
    private String mUtmCampaign;
    private String mUtmSource;
    /**
     * Final though optional; null when setBadge was never called.
     */
    private final String mBadge;

    /**
     * Private so only the Builder creates instances; the NonNull annotations on the first four
     * parameters are not checked here.
     */
    private Notification(@NonNull final String pId,
                         @NonNull final String pTitle,
                         @NonNull final String pBody,
                         @Type @NonNull final String pType,
                         @Nullable final List<String> pButtons,
                         @Nullable final Advert pAdvert,
                         @Nullable final Payment pPayment,
                         @Nullable final Message pMessage,
                         @Nullable final Info pInfo,
                         @Nullable final WebViewInfo pWebViewInfo,
                         @Nullable final Boolean pNeedDeliveryConfirmation,
                         @Nullable final String pGnsNotificationId,
                         @Nullable final String pDeeplink,
                         @Nullable final String pClickAction,
                         final boolean pIsBadgeNotification,
                         @Nullable NotificationParametersData pNotificationParametersData,
                         @Nullable String pImageUrl,
                         @Nullable String pIconUrl,
                         @Nullable String pAnalyticsName,
                         @Nullable String pAnalyticsType,
                         @Nullable Metrics pMetrics,
                         @Nullable String pUtmMedium,
                         @Nullable String pUtmCampaign,
                         @Nullable String pUtmSource,
                         @Nullable String pBadge) {
        mId = pId;
        mTitle = pTitle;
        mBody = pBody;
        mType = pType;
        mButtons = pButtons;
        mAdvert = pAdvert;
        mPayment = pPayment;
        mMessage = pMessage;
        mInfo = pInfo;
        mWebViewInfo = pWebViewInfo;
        mNeedDeliveryConfirmation = pNeedDeliveryConfirmation;
        mGnsNotificationId = pGnsNotificationId;
        mDeeplink = pDeeplink;
        mClickAction = pClickAction;
        mBadgeNotification = pIsBadgeNotification;
        mNotificationParametersData = pNotificationParametersData;
        mImageUrl = pImageUrl;
        mIconUrl = pIconUrl;
        mAnalyticsName = pAnalyticsName;
        mAnalyticsType = pAnalyticsType;
        mMetrics = pMetrics;
        mUtmMedium = pUtmMedium;
        mUtmCampaign = pUtmCampaign;
        mUtmSource = pUtmSource;
        mBadge = pBadge;
    }

    /**
     * Getters return stored values unchanged; the NonNull ones hold only if the Builder received
     * non-null values.
     */
    @NonNull
    public String getId() {
        return mId;
    }

    @NonNull
    public String getTitle() {
        return mTitle;
    }

    @NonNull
    public String getBody() {
        return mBody;
    }

    /**
     * Returns the normalized type: a received "promo" comes back here as "default".
     */
    @Type
    @NonNull
    public String getType() {
        return mType;
    }

    @Nullable
    public List<String> getButtons() {
        return mButtons;
    }

    @Nullable
    public Advert getAdvert() {
        return mAdvert;
    }

    @Nullable
    public Payment getPayment() {
        return mPayment;
    }

    @Nullable
    public Info getInfo() {
        return mInfo;
    }

    @Nullable
    public WebViewInfo getWebViewInfo() {
        return mWebViewInfo;
    }

    @Nullable
    public Message getMessage() {
        return mMessage;
    }

    @Nullable
    public Boolean getNeedDeliveryConfirmation() {
        return mNeedDeliveryConfirmation;
    }

    @Nullable
    public String getGnsNotificationId() {
        return mGnsNotificationId;
    }

    @Nullable
    public String getDeeplink() {
        return mDeeplink;
    }

    @Nullable
    public String getClickAction() {
        return mClickAction;
    }

    public boolean isBadgeNotification() {
        return mBadgeNotification;
    }

    @Nullable
    public NotificationParametersData getNotificationParametersData() {
        return mNotificationParametersData;
    }

    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }

    @Nullable
    public String getIconUrl() {
        return mIconUrl;
    }

    @Nullable
    public String getAnalyticsName() {
        return mAnalyticsName;
    }

    @Nullable
    public String getAnalyticsType() {
        return mAnalyticsType;
    }

    @Nullable
    public Metrics getMetrics() {
        return mMetrics;
    }

    @Nullable
    public String getUtmMedium() {
        return mUtmMedium;
    }

    @Nullable
    public String getUtmCampaign() {
        return mUtmCampaign;
    }

    @Nullable
    public String getUtmSource() {
        return mUtmSource;
    }

    @Nullable
    public String getBadge() {
        return mBadge;
    }

    /**
     * Setters return this so calls chain, and each call replaces the earlier value. build can be
     * called more than once and gives a new Notification each time, sharing the same field values.
     */
    public static class Builder {

        private final String mId;
        private final String mTitle;
        private final String mBody;
        private final String mType;
        private final String mAnalyticsName;
        private final String mAnalyticsType;
        private List<String> mButtons;
        private Advert mAdvert;
        private Payment mPayment;
        private Message mMessage;
        private Info mInfo;
        private WebViewInfo mWebViewInfo;
        private Boolean mNeedDeliveryConfirmation;
        private String mGnsNotificationId;
        private String mDeeplink;
        private String mClickAction;
        private boolean mBadgeNotification;
        private NotificationParametersData mNotificationParametersData;
        private String mImageUrl;
        private String mIconUrl;
        private Metrics mMetrics;
        private String mUtmMedium;
        private String mUtmCampaign;
        private String mUtmSource;
        private String mBadge;

        /**
         * All optional fields start null, and the badge flag starts false, until a setter changes
         * them.
         */
        public Builder(@NonNull final String pId, @NonNull final String pTitle,
                       @NonNull final String pBody, @Type @NonNull final String pType, @NonNull String pAnalyticsName,
                       @NonNull String pAnalyticsType) {
            mId = pId;
            mTitle = pTitle;
            mBody = pBody;
            // Normalizes the type once: "payment" stays, while an unknown value or "default"
            // itself maps to DEFAULT. A null type throws NullPointerException from equals.
            mType = isAcceptableType(pType) ? pType : DEFAULT;
            mAnalyticsName = pAnalyticsName;
            mAnalyticsType = pAnalyticsType;
        }

        /**
         * Arguments are positional and must follow the private constructor's parameter order; many
         * neighbours are all String, so a swap would still compile.
         */
        public Notification build() {
            return new Notification(mId, mTitle, mBody, mType, mButtons, mAdvert, mPayment,
                    mMessage, mInfo, mWebViewInfo, mNeedDeliveryConfirmation, mGnsNotificationId,
                    mDeeplink, mClickAction, mBadgeNotification, mNotificationParametersData,
                    mImageUrl, mIconUrl, mAnalyticsName, mAnalyticsType, mMetrics, mUtmMedium,
                    mUtmCampaign, mUtmSource, mBadge);
        }

        public Builder setButtons(@Nullable final List<String> pButtons) {
            mButtons = pButtons;
            return this;
        }

        public Builder setAdvert(@Nullable final Advert pAdvert) {
            mAdvert = pAdvert;
            return this;
        }

        public Builder setPayment(@Nullable final Payment pPayment) {
            mPayment = pPayment;
            return this;
        }

        public Builder setMessage(@Nullable final Message pMessage) {
            mMessage = pMessage;
            return this;
        }

        public Builder setInfo(@Nullable final Info pInfo) {
            mInfo = pInfo;
            return this;
        }

        public Builder setWebViewInfo(@Nullable final WebViewInfo pWebViewInfo) {
            mWebViewInfo = pWebViewInfo;
            return this;
        }

        public Builder setNotificationParametersData(@Nullable NotificationParametersData pNpd) {
            mNotificationParametersData = pNpd;
            return this;
        }

        public Builder setNeedDeliveryConfirmation(@Nullable final Boolean pNeedDeliveryConfirmation) {
            mNeedDeliveryConfirmation = pNeedDeliveryConfirmation;
            return this;
        }

        public Builder setGnsNotificationId(@Nullable final String pGnsNotificationId) {
            mGnsNotificationId = pGnsNotificationId;
            return this;
        }

        public Builder setDeeplink(@Nullable final String pDeepLink) {
            mDeeplink = pDeepLink;
            return this;
        }

        public Builder setClickAction(@Nullable final String pClickAction) {
            mClickAction = pClickAction;
            return this;
        }

        /**
         * Without this call the flag stays false.
         */
        public Builder setBadgeNotification(final boolean pIsBadgeNotification) {
            mBadgeNotification = pIsBadgeNotification;
            return this;
        }

        public Builder setImageUrl(@Nullable final String pImageUrl) {
            mImageUrl = pImageUrl;
            return this;
        }

        public Builder setIconUrl(@Nullable final String pIconUrl) {
            mIconUrl = pIconUrl;
            return this;
        }

        public Builder setMetrics(@Nullable final Metrics pMetrics) {
            mMetrics = pMetrics;
            return this;
        }

        public Builder setUtmMedium(@Nullable final String pUtmMedium) {
            mUtmMedium = pUtmMedium;
            return this;
        }

        public Builder setUtmCampaign(@Nullable final String pUtmCampaign) {
            mUtmCampaign = pUtmCampaign;
            return this;
        }

        public Builder setUtmSource(@Nullable final String pUtmSource) {
            mUtmSource = pUtmSource;
            return this;
        }

        public Builder setBadge(@Nullable final String pBadge) {
            mBadge = pBadge;
            return this;
        }

        /**
         * Lists every declared type except DEFAULT, which needs no entry since unmatched values
         * fall back to it. Comparison is exact and case-sensitive, so "Advert" is not accepted.
         */
        private boolean isAcceptableType(@NonNull final String pType) {
            return pType.equals(ADVERT)
                    || pType.equals(ADVERT_POST)
                    || pType.equals(PAYMENT)
                    || pType.equals(INFO)
                    || pType.equals(MESSAGES)
                    || pType.equals(ACCOUNT_PAYMENT)
                    || pType.equals(ADVERT_STATUS)
                    || pType.equals(WEBVIEW)
                    || pType.equals(CABINET)
                    || pType.equals(DEEPLINK)
                    || pType.equals(ADVERT_DELETE);
        }
    }
}
