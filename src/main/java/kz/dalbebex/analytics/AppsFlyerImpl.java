/*
 * Concrete AppsFlyerWrapper that hands each call straight to the AppsFlyerLib singleton, so the
 * wrapper's static methods reach the AppsFlyer SDK.
 */
package kz.dalbebex.analytics;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AppsFlyerImpl extends AppsFlyerWrapper {

    @Override
    void startTrackingImpl(@NonNull Application application, @NonNull String key) {
        // Tracking starts with the Application and key passed to AppsFlyerWrapper.startTracking.
        AppsFlyerLib.getInstance().startTracking(application, key);

    }

    @Override
    void setCustomUserIdImpl(String id) {
        AppsFlyerLib.getInstance().setCustomerUserId(id);
    }

    @Override
    void setUserEmailsImpl(String... emails) {
        AppsFlyerLib.getInstance().setUserEmails(emails);
    }

    @Override
    void trackEventImpl(Context context, String eventName, Map<String, Object> eventValues) {
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
    }
}
