/*
 * Static front for AppsFlyer: each public method forwards to the matching abstract Impl method on
 * one lazily created AppsFlyerImpl, so callers such as Analytics never touch the SDK directly.
 */
package kz.dalbebex.analytics;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Map;

public abstract class AppsFlyerWrapper {

    public static final String LOGIN = "af_login";

    private static AppsFlyerImpl sAppsFlyer;

    /**
     * Created on the first call of any public method and reused after that.
     */
    private static AppsFlyerImpl getAppsFlyer() {
        if (sAppsFlyer == null) {
            sAppsFlyer = new AppsFlyerImpl();
        }
        return sAppsFlyer;
    }

    /**
     * Starts AppsFlyer tracking with the key.
     */
    public static void startTracking(@NonNull Application application, @NonNull String key) {
        getAppsFlyer().startTrackingImpl(application, key);
    }

    public static void setCustomUserId (String id) {
        getAppsFlyer().setCustomUserIdImpl(id);
    }

    public static void setUserEmails(String... emails) {
        getAppsFlyer().setUserEmailsImpl(emails);
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        getAppsFlyer().trackEventImpl(context, eventName, eventValues);
    }

    /**
     * Subclasses implement these package-private hooks; only the static methods above reach them.
     */
    abstract void startTrackingImpl(@NonNull Application application, @NonNull String key);

    abstract void setCustomUserIdImpl(String id);

    abstract void setUserEmailsImpl(String... emails);

    abstract void trackEventImpl(Context context, String eventName, Map<String, Object> eventValues);
}
