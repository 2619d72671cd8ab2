/*
 * Base for the upload services: it opens the "prefs" preferences in onCreate and drives one status
 * notification through start, progress, finished or error steps. uploadingStarted must run first,
 * since the other notification methods use the builder and manager it creates.
 */
package kz.dalbebex.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import kz.dalbebex.R;
import kz.dalbebex.analytics.Analytics;
import kz.dalbebex.analytics.Measure;
import kz.dalbebex.utils.FileUtils;

public abstract class BaseUploadService extends IntentService {

    public static final String KEY_ALL_IMAGES = "ALL_IMAGES";
    public static final String KEY_REMOVED_IMAGES = "REMOVED_IMAGES";
    public static final String KEY_ADVERT_PARAMS = "KEY_ADVERT_PARAMS";
    /**
     * Null until uploadingStarted runs; every later notification step edits this one builder.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    protected SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Subclasses read "user_type" from these preferences when setting an advert's status, with
        // 1 as the default.
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public BaseUploadService(String name) {
        super(name);
    }

    protected void uploadingFinished() {
        // Every step posts under id 0, so each update replaces the same notification instead of
        // adding a new one.
        mBuilder.setContentText("Отправка завершена");
        // A max of 0 with indeterminate off removes the progress bar from the notification.
        mBuilder.setProgress(0, 0, false);
        mNotifyManager.notify(0, mBuilder.build());
        // Runs only on success, after the notification update; uploadingError does not make this
        // call.
        FileUtils.clearTempPhotosDirectoryAsync();

    }

    protected void uploadingStarted() {
        mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("Отправка объявления");
        mBuilder.setContentText("Отправляется...");
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
    }

    protected void updateProgressIndeterminate() {
        mBuilder.setProgress(0, 0, true);
        mNotifyManager.notify(0, mBuilder.build());
    }

    protected void uploadingError() {
        mBuilder.setContentText("Произошла ошибка при отправке");
        mBuilder.setProgress(0, 0, false);
        mNotifyManager.notify(0, mBuilder.build());
    }

    protected void sendAnalyticsEvents() {
        // init comes before getInstance, so the singleton is set up with the application context
        // before both events are sent.
        Analytics.init(getApplicationContext());
        Analytics.getInstance().sendEvent(Measure.Event.AdvertAdd);
        Analytics.getInstance().sendEvent(Measure.Event.Announcement);
    }
}
