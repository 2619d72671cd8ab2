/*
 * Records the ids of adverts whose page or phone number was viewed in two string sets in private
 * shared preferences, and uploads both sets in one bulk request. Recording a view uploads when
 * more than five minutes passed since the last successful push; sendViewsIfNeeded uploads whenever
 * either set is non-empty. The upload runs in an AsyncTask, and only a successful response wipes
 * the preferences and stores a new push time. init must run first, since every other method reads
 * the static preferences.
 */
package kz.albevo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.NoConnectionException;
import kz.albevo.network.exception.NotFoundException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.model.Response;
import kz.albevo.sdk.api.APIClient;
import kz.albevo.sdk.api.models.NbViewsResponse;

public class AdvertViewsCountManager {
    private static final String TAG = "AdvertViewsManager";
    private static final String VIEWS_COUNTER = "advert_views_counter";
    private static final String ADVERTS_SET_KEY = "advertisements_set";
    private static final String PHONE_ADVERTS_SET_KEY = "phone_advertisements_set";
    private static final String LAST_PUSH_TIMESTAMP = "last_push_timestamp";

    /**
     * Static state set by forceInit; every other method dereferences it.
     */
    private static SharedPreferences sSharedPreferences;
    private static String sProject;
    private static APIClient sAPIClient;
    private static final long SEND_VIEWS_PERIOD = TimeUnit.MINUTES.toMillis(5);
    /**
     * Guards the read-modify-write of the sets and the timestamp across callers.
     */
    private static final Object sMutex = new Object();

    /**
     * Keeps the first configuration; later calls with another client or project are ignored.
     */
    public static void init(Context context, APIClient apiClient, String project) {
        if (sSharedPreferences == null) {
            forceInit(context, apiClient, project);
        }
    }

    public static void forceInit(Context context, APIClient apiClient, String project) {
        sSharedPreferences = context.getApplicationContext().getSharedPreferences(VIEWS_COUNTER, Context.MODE_PRIVATE);
        sAPIClient = apiClient;
        sProject = project;
    }

    public static void addAdvertViewed(long advertId) {
        synchronized (sMutex) {
            // The stored set is copied before adding, because the set returned by getStringSet
            // must not be modified and putStringSet needs a changed instance to save it. A
            // repeated id collapses into the existing entry.
            Set<String> advertSet = new HashSet<String>(sSharedPreferences.getStringSet(ADVERTS_SET_KEY, new HashSet<String>()));
            advertSet.add(Long.toString(advertId));
            sSharedPreferences.edit().putStringSet(ADVERTS_SET_KEY, advertSet).apply();
            // Checked after the id is saved, so an upload started here includes it.
            if (isTimeToSendViews()) {
                pushAdvertViewsToServer();
            }
        }
    }

    public static void addAdvertPhoneViewed(long advertId) {
        synchronized (sMutex) {
            Set<String> advertSet = new HashSet<String>(sSharedPreferences.getStringSet(PHONE_ADVERTS_SET_KEY, new HashSet<String>()));
            advertSet.add(Long.toString(advertId));
            sSharedPreferences.edit().putStringSet(PHONE_ADVERTS_SET_KEY, advertSet).apply();
            if (isTimeToSendViews()) {
                pushAdvertViewsToServer();
            }
        }
    }

    /**
     * Bypasses the five-minute throttle; nothing is sent when both sets are empty.
     */
    public static void sendViewsIfNeeded() {
        synchronized (sMutex) {
            Set<String> advertSet = sSharedPreferences.getStringSet(ADVERTS_SET_KEY, new HashSet<String>());
            if (advertSet.size() > 0) {
                pushAdvertViewsToServer();
            } else {
                Set<String> phoneAdvertsSet = sSharedPreferences.getStringSet(PHONE_ADVERTS_SET_KEY, new HashSet<String>());
                if (phoneAdvertsSet.size() > 0) {
                    pushAdvertViewsToServer();
                }
            }
        }
    }

    private static void clear() {
        synchronized (sMutex) {
            // Removes both sets and the push timestamp together; setLastPush then writes the
            // timestamp back.
            sSharedPreferences.edit().clear().apply();
        }
    }

    private static boolean isTimeToSendViews() {
        synchronized (sMutex) {
            long lastPushTms = sSharedPreferences.getLong(LAST_PUSH_TIMESTAMP, 0);
            long nowTms = System.currentTimeMillis();
            // With no stored push the timestamp reads as 0, so the first check is true; a push
            // 200000 ms ago is under the 300000 ms period and gives false.
            return nowTms - lastPushTms > SEND_VIEWS_PERIOD;
        }
    }

    /**
     * Sends a snapshot of both sets as arrays; callers hold sMutex here, but the request itself
     * runs later on a background thread.
     */
    private static void pushAdvertViewsToServer() {
        Set<String> advertSet = sSharedPreferences.getStringSet(ADVERTS_SET_KEY, new HashSet<String>());
        String[] advertIds = new String[advertSet.size()];
        advertSet.toArray(advertIds);

        Set<String> phoneAdvertSet = sSharedPreferences.getStringSet(PHONE_ADVERTS_SET_KEY, new HashSet<String>());
        String[] phoneAdvertIds = new String[phoneAdvertSet.size()];
        phoneAdvertSet.toArray(phoneAdvertIds);

        PushViewsTask pushViewsTask = new PushViewsTask(advertIds, phoneAdvertIds);
        pushViewsTask.execute();
    }

    private static void setLastPush() {
        synchronized (sMutex) {
            sSharedPreferences.edit().putLong(LAST_PUSH_TIMESTAMP, System.currentTimeMillis()).apply();
        }
    }

    private static class PushViewsTask extends AsyncTask<String, Void, Boolean> {
        private String[] mAdvertIds;
        private String[] mPhoneAdvertIds;

        PushViewsTask(String[] advertIds, String[] phoneAdvertIds) {
            mAdvertIds = advertIds;
            mPhoneAdvertIds = phoneAdvertIds;
        }

        @Override
        protected Boolean doInBackground(String... param) {
            Response<NbViewsResponse> response;
            try {
                response = sAPIClient.postSendNbViewsBulk(sProject, mAdvertIds, mPhoneAdvertIds, false);
                // Success means a non-null response that reports success.
                return response != null && response.isSuccess();
            } catch (ServerResponseException | AuthenticationException | NotFoundException exception) {
                String message = exception.getLocalizedMessage();
                if (message != null) {
                    Logger.e(TAG, message, exception);
                } else {
                    Logger.e(TAG, "Error occurred while sending views count", exception);
                }
            } catch (NoConnectionException exception) {
                Logger.w(TAG, exception.getLocalizedMessage(), exception);
            }

            // Caught server, authentication, not-found and connection errors all yield false,
            // leaving the stored ids for a later attempt.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs after the request finishes; only a true result clears and restamps.
            if (result) {
                AdvertViewsCountManager.clear();
                setLastPush();
            }
        }
    }
}
