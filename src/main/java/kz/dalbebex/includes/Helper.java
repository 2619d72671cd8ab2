/*
 * Static helpers for alert dialogs, request query strings, price and date text, snackbars,
 * connectivity and GPS checks, "viewed" id sets and dp conversion. Most of the user data lives in
 * the private SharedPreferences file "prefs". Setters and getters find the same entry only through
 * matching key strings, whether written as Key constants or as literals. getUrlBaseParams and
 * getAuthorization build their output from the getters, so they reflect whatever the setters last
 * stored.
 */
package kz.dalbebex.includes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import kz.dalbebex.R;
import kz.dalbebex.utils.PreferenceUtils;

public class Helper {

    /**
     * Only builds the dialog; the caller must call show(). When showNegativeButton is false, the
     * negative resource id and listener are ignored.
     */
    public static AlertDialog createAlertDialog(Context context, int titleResource, int messageResource,
                                                int positiveButtonResource, DialogInterface.OnClickListener positiveButtonClickListener,
                                                int negativeButtonResource, DialogInterface.OnClickListener negativeButtonClickListener,
                                                boolean cancelableState, boolean showNegativeButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DalbebexYellowAlertDialogTheme)
                .setTitle(titleResource)
                .setMessage(messageResource)
                .setPositiveButton(positiveButtonResource, positiveButtonClickListener)
                .setCancelable(cancelableState);
        if (showNegativeButton) {
            builder.setNegativeButton(negativeButtonResource, negativeButtonClickListener);
        }

        return builder.create();
    }

    /**
     * Format url string with app credentials and authorized user email
     */
    @Deprecated
    public static String getUrlBaseParams(Context context) {
        String urlwithParams = "?appId=YOUR_APP_ID&appKey=YOUR_APP_KEY";
        String userEmail = getUserEmail(context);
        if (!userEmail.isEmpty()) {
            try {
                // If encoding throws, the currentUser part is dropped and the base parameters are
                // still returned.
                urlwithParams += "&currentUser=" + URLEncoder.encode(userEmail, "utf-8");
            } catch (UnsupportedEncodingException e) { // Do nothing
            }
        }
        return urlwithParams;
    }

    /**
     * Inserts a space after each digit that closes a group of three, counting from the right. The
     * input is treated as plain characters and is never parsed as a number. For "1234567" the
     * length is 7 and the remainder is 1, so spaces follow indexes 0, 3 and 6, giving "1 234 567
     * ". An empty string gives "", and a null input throws.
     */
    public static String priceFormat(String price) {
        String priceResult = "";

        char[] priceChar = price.toCharArray();

        int countChar = priceChar.length;
        // This is the size of the leading group, from 0 to 2. A value of 0 means the first group
        // is a full three digits.
        int delimeter = countChar % 3;

        for (int i = 0; i < priceChar.length; i++) {
            if ((i + 1 - delimeter) % 3 == 0) {
                priceResult += priceChar[i] + " ";
            } else {
                priceResult += priceChar[i];
            }
        }

        return priceResult;
    }

    public static String getParsedTimeWithYear(String time) {
        try {
            // The input needs a numeric zone offset such as +0600. A parse failure or a null input
            // lands in the catch and yields "".
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            Date date = in.parse(time);

            // The month is written as a full name in the device's default locale and time zone.
            SimpleDateFormat out = new SimpleDateFormat("d MMMM yyyy");
            return out.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getParsedTime(String time) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            Date date = in.parse(time);

            // This is the same parsing as getParsedTimeWithYear, but the output drops the year.
            SimpleDateFormat out = new SimpleDateFormat("d MMMM");

            return out.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static void setUserId(Context context, String user_id) {
        // Mode 0 is private to the app. apply() updates memory at once and writes to disk in the
        // background.
        SharedPreferences settings = context.getSharedPreferences("prefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Key.USER_ID, user_id);
        editor.apply();
    }

    /**
     * Set local id as user identifier
     */
    public static void setUserLocalId(Context context, String user_local_id) {
        SharedPreferences settings = context.getSharedPreferences("prefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Key.USER_LOCAL_ID, user_local_id);
        editor.apply();
    }

    public static void setUserEmail(Context context, String email) {
        // This writes under the literal "user_email", which equals Key.USER_EMAIL. commit() writes
        // synchronously on the calling thread.
        SharedPreferences settings = context.getSharedPreferences("prefs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("user_email", email).commit();
        editor.commit();
    }

    public static void setApiToken(Context context, String api_token) {
        SharedPreferences settings = context.getSharedPreferences("prefs", 0);
        settings.edit().putString("api_token", api_token).apply();
    }

    /**
     * Get local id for user
     */
    public static String getUserLocalId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("prefs", 0);
        // Returns "" if nothing has been stored.
        return settings.getString("user_local_id", "");
    }

    @Deprecated
    public static String getUserId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("prefs", 0);
        return settings.getString("user_id", "");
    }

    @Deprecated
    public static String getUserEmail(Context context) {
        SharedPreferences settings = context.getSharedPreferences("prefs", 0);
        return settings.getString("user_email", "");
    }

    @Deprecated
    public static String getUserPassword(Context context) {
        SharedPreferences settings = context.getSharedPreferences("prefs", 0);
        return settings.getString("user_password", "");
    }

    @Deprecated
    public static String getApiToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences("prefs", 0);
        // Unlike the other getters, this one returns null when unset, so callers must check for
        // null.
        return settings.getString("api_token", null);
    }

    @Deprecated
    public static String getAuthorization(Context context) {
        // Builds an HTTP Basic header value from Base64 of "email:password" with no line wrapping.
        // For email "a" and password "b" the result is "Basic YTpi". With nothing stored, only ":"
        // is encoded.
        String email = Helper.getUserEmail(context);
        String password = Helper.getUserPassword(context);
        String credentials = email + ":" + password;
        String result = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        return result;
    }

    @Deprecated
    public static String getUserName(Context context) {
        SharedPreferences settings = context.getSharedPreferences("prefs", 0);
        return settings.getString("user_name", "");
    }

    @Deprecated
    public static String getLocalProjectId(Context context) {
        SharedPreferences settings = context.getSharedPreferences("prefs", 0);
        return settings.getString("user_project_id", "");
    }

    /**
     * The resource id goes straight to Snackbar. Unlike the String overloads, this adds no close
     * action.
     */
    public static void showSnackbar(View view, int message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbar(View view, String message) {
        showSnackbar(view, message, 0, null, 0, false, Snackbar.LENGTH_SHORT);
    }

    public static void showLongSnackbar(View view, String message) {
        showSnackbar(view, message, 0, null, 0, false, Snackbar.LENGTH_LONG);
    }

    public static void showSnackbar(View view, String message, int actionTextResId, View.OnClickListener action) {
        showSnackbar(view, message, actionTextResId, action, 0, false, Snackbar.LENGTH_SHORT);
    }

    public static void showSnackbar(View view, String message, int actionTextResId, View.OnClickListener action, int duration) {
        showSnackbar(view, message, actionTextResId, action, 0, false, duration);
    }

    public static void showSnackbar(View view, String message, int actionTextResId, View.OnClickListener action, int actionTextColorResId, boolean twoStringMessage) {
        showSnackbar(view, message, actionTextResId, action, actionTextColorResId, twoStringMessage, Snackbar.LENGTH_SHORT);
    }

    /**
     * Every String overload delegates here. The value 0 and null mean "no custom action" and "no
     * custom colour".
     */
    public static void showSnackbar(View view, String message, int actionTextResId, View.OnClickListener action, int actionTextColorResId, boolean twoStringMessage, int duration) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        // The close action is the default. The setAction call below replaces it only when both a
        // text id and a listener are given.
        snackbar.setAction(R.string.snackbar_action_text_close, v -> snackbar.dismiss());
        if (actionTextResId != 0 && action != null) {
            snackbar.setAction(actionTextResId, action);

            // The colour is applied only together with a custom action, so a colour id alone does
            // nothing.
            if (actionTextColorResId != 0) {
                snackbar.setActionTextColor(view.getContext().getResources().getColor(actionTextColorResId));
            }
        }

        if (twoStringMessage) {
            // Looks up the snackbar's own message TextView and caps the message at two lines.
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(2);
        }

        snackbar.show();
    }

    public static void showNetworkError(View view) {
        showSnackbar(view, R.string.error_network);
    }

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // The active network info is null when there is no default network, and that counts as
        // offline.
        return netInfo != null && netInfo.isConnected();
    }

    public static boolean isGpsAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // This reports only whether the device has GPS hardware, not whether location is turned
        // on.
        final boolean isGpsAvailable = packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        return isGpsAvailable;
    }

    public static boolean isViewed(String preferenceKey, String id) {
        boolean viewed = false;

        Set<String> viewedSet = PreferenceUtils.getSet(preferenceKey);

        // The check is exact string membership in the set stored under preferenceKey.
        if (viewedSet.contains(id))
            viewed = true;

        return viewed;
    }

    public static void setViewed(String preferenceKey, String id) {
        // Read, add, write back: adding an id that is already there leaves the set unchanged.
        Set<String> viewedSet = PreferenceUtils.getSet(preferenceKey);
        viewedSet.add(id);
        PreferenceUtils.putSet(preferenceKey, viewedSet);
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and rounds to the nearest pixel, so 10dp at density 1.5
        // gives 15.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
