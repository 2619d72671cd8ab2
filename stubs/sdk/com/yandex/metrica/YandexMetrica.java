// Stand-in for AppMetrica analytics (com.yandex.android:mobmetricalib): the served SDK accepts only a
// key issued by Yandex, which the project's code leaves as a placeholder, and its server can't be had.
// Events and profile updates are sent nowhere: they are written to the Android log.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.yandex.metrica.profile.UserProfile;

import java.util.Map;

public final class YandexMetrica {

    private static final String TAG = "AppMetrica";

    private static String apiKey;

    private YandexMetrica() {
    }

    public static synchronized void activate(Context context, YandexMetricaConfig config) {
        apiKey = config.apiKey;
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.d(TAG, "activity tracking on for " + application.getPackageName());
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.d(TAG, apiKey + " event " + eventName + " " + attributes);
    }

    public static void reportUserProfile(UserProfile profile) {
        Log.d(TAG, apiKey + " profile " + profile.getAttributes());
    }
}
