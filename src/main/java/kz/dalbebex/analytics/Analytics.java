/*
 * Sends screen views, events and exceptions to a Google Analytics tracker held by one shared
 * instance, and copies selected events to AppsFlyer. init must run with a Context before
 * getInstance, which throws otherwise. The constructor sets up the trackers, switches Google
 * Analytics to dry run when BuildConfig.REPORT_ANALYTICS is false, and keeps the APP tracker. The
 * shorter overloads pass custom dimension 0 and a null value down to the five-argument forms.
 */
package kz.dalbebex.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import kz.dalbebex.BuildConfig;

/**
 * Analytics implementation
 */
public class Analytics {

    private static final String TAG = "Analytics";

    private Context mContext;
    private Tracker mTracker;
    private static Analytics sInstance;

    public void sendScreenView(Measure.Screen screen) {
        sendScreenView(screen.screenName);
    }

    public void sendScreenView(String screenName) {
        sendScreenView(screenName, 0, null);
    }

    /**
     * The screen name is set on the shared tracker itself, so later hits on that tracker keep it
     * until the next screen view; the custom dimension is added only for a non-null value.
     */
    public void sendScreenView(String screenName, int id, @Nullable String value) {
        Tracker tracker = getTracker();
        tracker.setScreenName(screenName);
        HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder();
        if(value != null)
            hitBuilder.setCustomDimension(id, value);

        tracker.send(hitBuilder.build());
    }

    public void sendEvent(Measure.Event event) {
        sendEvent(event.category, event.getAction(), event.getLabel());
    }

    public void sendEvent(String category, String action, String label) {
        sendEvent(category, action, label, 0, null);
    }

    public void sendEvent(String category, String action, String label, int id, @Nullable String value) {
        HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder(category, action).setLabel(label).setCustomDimension(id, value);
        if (value != null) {
            hitBuilder.setCustomDimension(id, value);
        }
        getTracker().send(hitBuilder.build());

        // Matching events go to AppsFlyer with the category as event name, the action and label as
        // event values, and the Context kept at init.
        if (isApsFlyerEvent(category, action)) {
            AppsFlyerWrapper.trackEvent(mContext, category, toMap(action, label));
        }
    }

    public void sendException(String exception) {
        getTracker().send(new HitBuilders.ExceptionBuilder()
                        .setDescription(exception)
                        .build()
        );
    }

    protected synchronized Tracker getTracker() {
        return mTracker;
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their context.
     */
    public static Analytics init(Context context) {
        if(sInstance == null) {
            sInstance = new Analytics(context);
        }
        return sInstance;
    }

    public static Analytics getInstance() {
        if(sInstance == null) {
            throw new RuntimeException("Analytics instance not initialized yet");
        }

        return sInstance;
    }

    private Analytics(Context context) {
        mContext = context;
        GoogleAnalyticsTrackers.initialize(context);
        if (!BuildConfig.REPORT_ANALYTICS) {
            GoogleAnalytics.getInstance(context).setDryRun(true);
        }
        mTracker = GoogleAnalyticsTrackers.getInstance().get(GoogleAnalyticsTrackers.Target.APP);

    }

    /**
     * Events that are also forwarded to AppsFlyer.
     * todo remove hardcode
     */
    private boolean isApsFlyerEvent(@NonNull String category, @Nullable String action) {
        // Matching ignores case; the call category counts only together with the matching action,
        // since && binds tighter than ||, and a null action fails that test.
        return "Оказание платной услуги".equalsIgnoreCase(category)
                || "Добавление объявления".equalsIgnoreCase(category)
                || "Нажатие на телефон".equalsIgnoreCase(category) && "Звонок".equalsIgnoreCase(action)
                || "237".equalsIgnoreCase(category)
                || "241".equalsIgnoreCase(category)
                || "245".equalsIgnoreCase(category);
    }

    @Nullable
    private Map<String, Object> toMap(String action, String label) {
        // Returns null when both action and label are null, otherwise a map of just the non-null
        // ones, e.g. action "x" with label null gives {action=x}.
        Map<String, Object> map = null;
        if (action != null) {
            map = new HashMap<>(1);
            map.put("action", action);
        }
        if (label != null) {
            if (map == null) {
                map = new HashMap<>(1);
            }
            map.put("label", label);
        }
        return map;
    }
}
