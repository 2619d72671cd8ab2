/*
 * Static helpers over Android SharedPreferences that use three separate files: one reopened from a
 * passed Context on each call, an app-settings file cached in a static field by init, and a third
 * read only by the login checks. Most accessors of the cached file wrap their read or write in one
 * static lock and save edits asynchronously with apply. On top of the typed getters and putters
 * sit counters, feature flags, a favourites timestamp and a text encoding that saves and restores
 * lists of map points per category.
 */
package kz.dalbebex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.map.domain.model.PointViewData;

@SuppressWarnings("all")
public class PreferenceUtils {

    private static final String APP_SETTINGS = "app_settings";

    public static final String LAST_UPDATED_FAVORITE_KEY = "last_updated_favorite";
    private static final String IS_CRIME_ENABLED = "is_crime_enabled";

    public final static String LAST_REVIEWED_VERSION = "last_reviewed_version";
    public static final String IS_DRAWING_MAP_STATE = "is_drawing_state";
    public static final String CLUSTER_VIEWED = "cluster_viewed";

    /**
     * File used only by getValue and setValue, which reopen it from the given Context on every
     * call instead of caching it.
     */
    @NonNull
    private static final String PREFERENCE = "request_preference";
    private static final String TAG = Logger.makeLogTag("PreferenceUtils");
    /**
     * Separators of the point encoding: a comma between latitude and longitude and a colon between
     * points, so stored text looks like lat,lng:lat,lng.
     */
    private static final String LAT_LON_SEPARATOR = ",";
    private static final String GEO_POINT_SEPARATOR = ":";
    /**
     * Key prefix; the category ID is appended to it, so each category keeps its own last drawn
     * area.
     */
    private static final String DRAWING_POINTS_SEARCH = "drawing_points_search:";
    @SuppressLint("CommitPrefEdits")
    private static SharedPreferences sSharedPreferences;
    /**
     * Single lock for the cached-file accessors. Java monitors are reentrant, so a locked helper
     * that calls other locked helpers, as incrementInt does, does not deadlock.
     */
    private static final Object sMutex = new Object();

    private static SharedPreferences getPreference(@NonNull Context context) {
        return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    public static String getValue(@NonNull Context context, @NonNull String key) {
        return getPreference(context).getString(key, null);
    }

    public static void setValue(@NonNull Context context, @NonNull String key, @NonNull String value) {
        getPreference(context).edit().putString(key, value).apply();
    }

    public static void init(@NonNull Context context) {
        sSharedPreferences = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
    }

    public static boolean isInstantiated() {
        return sSharedPreferences != null;
    }

    public static void clear() {
        synchronized (sMutex) {
            sSharedPreferences.edit().clear().apply();
        }
    }

    public static String getString(final String key, final String defaultValue) {
        synchronized (sMutex) {
            return sSharedPreferences.getString(key, defaultValue);
        }
    }

    public static void putString(final String key, final String value) {
        synchronized (sMutex) {
            sSharedPreferences.edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(final String key, final boolean defaultValue) {
        synchronized (sMutex) {
            return sSharedPreferences.getBoolean(key, defaultValue);
        }
    }

    public static void putBoolean(final String key, final boolean value) {
        synchronized (sMutex) {
            sSharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    public static int getInt(final String key, final int defaultValue) {
        synchronized (sMutex) {
            return sSharedPreferences.getInt(key, defaultValue);
        }
    }

    public static void putInt(final String key, final int value) {
        synchronized (sMutex) {
            sSharedPreferences.edit().putInt(key, value).apply();
        }
    }

    public static void putSet(String key, Set<String> value) {
        synchronized (sMutex) {
            sSharedPreferences.edit().putStringSet(key, value).apply();
        }
    }

    /**
     * A missing key yields a new empty LinkedHashSet rather than null.
     */
    public static Set<String> getSet(String key) {
        synchronized (sMutex) {
            return sSharedPreferences.getStringSet(key, new LinkedHashSet<String>());
        }
    }

    /**
     * The read and the write happen while the lock is held once, so two calls to this method
     * cannot interleave. A stored 4 becomes 5, and a missing key counts as 0 and becomes 1.
     */
    public static void incrementInt(String key) {
        synchronized (sMutex) {
            int value = getInt(key, 0);
            putInt(key, ++value);
        }
    }

    public static void putLong(String key, long value) {
        synchronized (sMutex) {
            sSharedPreferences.edit().putLong(key, value).apply();
        }
    }

    public static long getLong(String key, long defValue) {
        synchronized (sMutex) {
            return sSharedPreferences.getLong(key, defValue);
        }
    }

    private PreferenceUtils() {
        throw new IllegalStateException("Util class should never have an instance.");
    }

    public static void saveLastUpdateFavoriteTime(String newLastEditedAt) {
        putString(LAST_UPDATED_FAVORITE_KEY, newLastEditedAt);
    }

    public static String getLastFavoriteUpdatedAt() {
        // Falls back to a fixed early timestamp string when nothing has been saved yet.
        synchronized (sMutex) {
            return getString(LAST_UPDATED_FAVORITE_KEY, "1900-00-00 00:00:00");
        }
    }

    /**
     * Passing false resets the counter to 0; passing true stores the current count plus one, so
     * three true calls starting from zero leave 3.
     */
    public static void saveSearchesCount(boolean isIncrement) {
        int count = 0;
        if (isIncrement) {
            count = getSearchesCount() + 1;
        }
        synchronized (sMutex) {
            sSharedPreferences.edit().putInt("count_searches", count).apply();
        }
    }

    public static int getSearchesCount() {
        synchronized (sMutex) {
            return sSharedPreferences.getInt("count_searches", 0);
        }
    }

    public static void saveAdvertsViewedCount(boolean isIncrement) {
        int count = 0;
        if (isIncrement) {
            count = getAdvertsViewedCount() + 1;
        }
        synchronized (sMutex) {
            sSharedPreferences.edit().putInt("count_advert_views", count).apply();
        }
    }

    public static int getAdvertsViewedCount() {
        synchronized (sMutex) {
            return sSharedPreferences.getInt("count_advert_views", 0);
        }
    }

    /**
     * Writes a constant value under LAST_REVIEWED_VERSION; the method takes no version argument.
     */
    public static void saveLastReviewedVersion() {
        synchronized (sMutex) {
            sSharedPreferences.edit().putInt(LAST_REVIEWED_VERSION, 294).apply();
        }
    }

    public static void saveFilterTooltipShown() {
        putBoolean("is_category_tooltip_shown", true);
    }

    public static boolean isFilterTooltipShown() {
        return sSharedPreferences.getBoolean("is_category_tooltip_shown", false);
    }

    /**
     * True only when the login flag in the prefs file is set and the stored user_email equals the
     * given email, ignoring case. A missing stored email reads as the string 0.
     */
    public static boolean isMyAdvert(@NonNull Context context, @NonNull String email) {
        boolean result = false;
        synchronized (sMutex) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            if (sharedPreferences.getBoolean("is_user_logged_in", false) && email.equalsIgnoreCase(sharedPreferences.getString("user_email", "0"))) {
                result = true;
            }
            return result;
        }
    }

    /**
     * Same check as isMyAdvert, but compared against the stored user_local_id.
     */
    public static boolean isMyAdvertByUserLocalId(@NonNull Context context, @NonNull String userLocalId) {
        boolean result = false;
        synchronized (sMutex) {
            SharedPreferences mPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            if (mPreferences.getBoolean("is_user_logged_in", false) && userLocalId.equalsIgnoreCase(mPreferences.getString("user_local_id", "0"))) {
                result = true;
            }
            return result;
        }
    }

    public static boolean isLoggedIn(@NonNull Context context) {
        synchronized (sMutex) {
            return context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("is_user_logged_in", false);
        }
    }

    public static void remove(final String key) {
        synchronized (sMutex) {
            sSharedPreferences.edit().remove(key).apply();
        }
    }

    /**
     * Encodes the points as lat,lng pairs joined by colons. For example, points (43.2, 76.9) and
     * (43.3, 77.0) for category 5 are stored as 43.2,76.9:43.3,77.0 under drawing_points_search:5.
     * An empty list stores an empty string, which the getter reads back as null.
     */
    public static void putRecentDrawingPointsSearch(long categoryId, List<PointViewData> points) {
        StringBuilder pointsInLine = new StringBuilder();
        for (int i = 0; i < points.size(); i++) {
            if (i > 0) {
                pointsInLine.append(GEO_POINT_SEPARATOR);
            }
            PointViewData point = points.get(i);
            pointsInLine.append(point.getLatitude());
            pointsInLine.append(LAT_LON_SEPARATOR);
            pointsInLine.append(point.getLongitude());
        }

        String startingKey = DRAWING_POINTS_SEARCH;
        String modifiedKey = startingKey + categoryId;

        putString(modifiedKey, pointsInLine.toString());
    }

    public static List<PointViewData> getRecentDrawingPointsSearch(long categoryId) {
        // Returns null when nothing is stored or the stored text is empty; otherwise it returns
        // one point per well-formed pair.
        String pointsInLine = getString(DRAWING_POINTS_SEARCH + categoryId, null);
        if (TextUtils.isEmpty(pointsInLine)) {
            return null;
        }

        String[] arrayOfLatLng = pointsInLine.split(GEO_POINT_SEPARATOR);
        List<PointViewData> points = new ArrayList<>(arrayOfLatLng.length);
        for (String aLatLng : arrayOfLatLng) {
            String[] latAndLng = aLatLng.split(LAT_LON_SEPARATOR);
            // A pair without exactly two parts is logged and skipped rather than failing the whole
            // list. A part that is not a number makes Double.valueOf throw NumberFormatException
            // out of this method.
            if (latAndLng.length == 2) {
                double lat = Double.valueOf(latAndLng[0]);
                double lng = Double.valueOf(latAndLng[1]);
                PointViewData point = new PointViewData(lat, lng);
                points.add(point);
            } else {
                Logger.e(TAG, "Somehow we stored wrong geo point format", new IllegalArgumentException("Length of "
                        + Arrays.toString(latAndLng)
                        + " is not what expected"));
            }
        }

        return points;
    }

    public static void setCrimeEnabled(boolean isEnabled) {
        putBoolean(IS_CRIME_ENABLED, isEnabled);
    }

    /**
     * Defaults to disabled until setCrimeEnabled stores a value.
     */
    public static boolean isCrimeEnabled() {
        return getBoolean(IS_CRIME_ENABLED, false);
    }
}
