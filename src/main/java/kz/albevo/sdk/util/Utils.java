package kz.albevo.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Utility methods to facilitate development.
 */
public final class Utils {

    private static final String TAG = Logger.makeLogTag("Utils", "kt-sdk_");

    public static final String DATE_FORMAT_ISO_8601 = "iso_8601";
    public static final String DATE_FORMAT_PATTERN_FAVORITE = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_PATTERN_RFC_1123 = "EEE, dd MMM yyyy HH:mm:ss zzz";
    public static final String DATE_FORMAT_PATTERN_RFC_3339 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String DATE_FORMAT_PATTERN_DAY_MONTH_YEAR_HOUR_MINUTE = "d MMMM yyyy HH:mm";

    private static SoftReference<Map<String, DateFormat>> sDateFormats;

    public static final String ALMATY_TIMEZONE = "GMT+6";
    public static final String TASHKENT_TIMEZONE = "GMT+5";

    public static final Locale LOCALE_RUSSIA = new Locale("ru", "RU");

    private static String sApplicationTimezone = ALMATY_TIMEZONE;

    private Utils() {
        throw new IllegalStateException("Utils class should never have an instance.");
    }

    public static boolean isEmpty(CharSequence input) {
        return input == null || input.toString().trim().length() <= 0;
    }

    /**
     * @see #formatDate(Date, String, Locale)
     */
    public static String formatDate(Date date, String format) {
        return formatDate(date, format, Locale.US);
    }

    /**
     * @see #formatDate(Date, String, Locale, String)
     */
    public static String formatDate(Date date, String format, Locale locale) {
        return formatDate(date, format, locale, null);
    }

    /**
     * Format date to readable string to show to user.
     *
     * @param date     - date to format.
     * @param format   - determines the format of date. Whether it's {@link #DATE_FORMAT_ISO_8601}
     *                 or anything else with pattern see: {@link SimpleDateFormat}.
     * @param locale   - locale of date (Default is US).
     * @param timezone - determines timezone to format date (application timezone if null).
     * @return Formatted date as string by given information.
     */
    public static String formatDate(Date date, String format, Locale locale, String timezone) {
        // A null date is passed through to DateFormat.format and fails there; nothing here guards
        // it.
        String string = null;
        DateFormat df = dateFormatFor(format, locale, timezone);
        string = formatDateValue(date, df);
        return string;
    }

    /**
     * @see #formatDate(String, String, Locale)
     */
    public static Date formatDate(String date, String format) throws ParseException {
        return formatDate(date, format, Locale.US);
    }

    /**
     * @see #formatDate(String, String, Locale, String)
     */
    public static Date formatDate(String date, String format, Locale locale) throws ParseException {
        return formatDate(date, format, locale, null);
    }

    /**
     * Format date from readable local string or string specific to REST API to {@link Date}.
     *
     * @param dateString - date as string to format.
     * @param format     - determines the format of date. Whether it's {@link #DATE_FORMAT_ISO_8601}
     *                   or anything else with pattern see: {@link SimpleDateFormat}.
     * @param locale     - locale of date (Default is US). See Locale documentation to get about more
     *                   convenient ways to use it.
     * @param timezone   - determines timezone to format date.
     * @return Date object. If error is occurred during parsing exception will be thrown.
     * @throws ParseException
     */
    public static Date formatDate(String dateString, String format, Locale locale, String timezone) throws ParseException {
        DateFormat df = dateFormatFor(format, locale, timezone);
        return parseDateValue(dateString, df);
    }

    /**
     * Sets app time zone. Do not call it unless you want to change application-wide timezone.
     *
     * @param timezone - defines time zone in format "GMT+HH:mm").
     */
    public static void setTimezone(String timezone) {
        // Affects only calls that pass a null timezone; the default is "GMT+6" until this is
        // called.
        sApplicationTimezone = timezone;
    }

    /**
     * Cache holder; the map sits behind a SoftReference so the collector may drop all cached
     * formats under memory pressure, after which a fresh empty map is built here on the next call.
     */
    private static DateFormat dateFormatFor(String format, Locale locale, String timezone) {
        if (sDateFormats == null) {
            sDateFormats = new SoftReference<Map<String, DateFormat>>(new HashMap<String, DateFormat>());
        }
        Map<String, DateFormat> dict = sDateFormats.get();
        // The referent may already have been cleared, so a null map is replaced by a new one
        // instead of failing.
        if (dict == null) {
            dict = new HashMap<String, DateFormat>();
            sDateFormats = new SoftReference<Map<String, DateFormat>>(dict);
        }
        return createDateFormat(dict, format, locale, timezone);
    }

    /**
     * Synchronized because the cache is a plain HashMap shared by every caller; the lookup and the
     * put must not interleave.
     */
    private static synchronized DateFormat createDateFormat(Map<String, DateFormat> dict, String format, Locale locale, String timezone) {
        if (timezone == null) {
            timezone = sApplicationTimezone;
        }
        // Key joins pattern, locale hash and zone, e.g. "yyyy-MM-dd HH:mm:ss" + 3588 + "GMT+6".
        // Two locales with equal hash codes share one cached instance.
        String locKey = format + locale.hashCode() + timezone;
        DateFormat dateFormat = dict.get(locKey);
        if (dateFormat == null) {
            // The "iso_8601" marker is not a SimpleDateFormat pattern and must be checked first;
            // passing it to SimpleDateFormat would throw.
            if (DATE_FORMAT_ISO_8601.equals(format)) {
                dateFormat = new ISO8601DateFormat();
            } else {
                dateFormat = new SimpleDateFormat(format, locale);
            }
            // The zone is fixed on the cached instance, so a later setTimezone call only affects
            // keys built afterwards with a null timezone.
            dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            dict.put(locKey, dateFormat);
        }
        return dateFormat;
    }

    /**
     * DateFormat instances keep mutable state and are shared through the cache, so format and
     * parse run under the class lock.
     */
    private static synchronized String formatDateValue(Date date, DateFormat format) {
        return format.format(date);
    }

    /**
     * Same lock as formatting; a parse running concurrently with a format on the shared instance
     * would corrupt both.
     */
    private static synchronized Date parseDateValue(String date, DateFormat format) throws ParseException {
        return format.parse(date);
    }

    public static Map<String, Object> mapFrom(Parcel source) {
        // The count written by writeMap comes first; it is only compared against the rebuilt map
        // and logged, never used to size anything.
        final int size = source.readInt();
        final Map<String, Object> map =
                mapFrom(source.readBundle());

        final int generatedSize = map.size();

        // A mismatch is only logged, so the map is still returned with whatever entries the bundle
        // held.
        if (size != generatedSize) {
            Logger.w(TAG, "Size of parcel doesn't equal to size of generated map");
        }
        return map;
    }

    public static Map<String, Object> mapFrom(Bundle source) {
        Map<String, Object> mapFromSource = new HashMap<>(source.size());

        final Set<String> keys = source.keySet();
        for (String key : keys) {
            Object object = source.get(key);
            // Nested bundles are converted back into maps, mirroring writeToBundle, which stores
            // nested maps as bundles.
            if (object instanceof Bundle) {
                mapFromSource.put(key, mapFrom((Bundle) object));
            } else {
                mapFromSource.put(key, object);
            }
        }
        return mapFromSource;
    }

    public static void writeMap(Parcel dest, Map<String, Object> map) {
        // Order matters: mapFrom(Parcel) reads the int before the bundle, so the two writes must
        // stay in this order.
        dest.writeInt(map.size());
        dest.writeBundle(makeBundleFromMap(map));
    }

    public static Bundle makeBundleFromMap(Map<String, Object> map) {
        Bundle bundle = new Bundle(map.size());

        for (Map.Entry<String,Object> entry : map.entrySet()) {
            Object entryValue = entry.getValue();
            String entryKey = entry.getKey();

            // Entries are written one by one; a later key with the same name as an earlier one
            // overwrites it in the bundle.
            bundle = writeToBundle(entryKey, entryValue, bundle);
        }
        return bundle;
    }

    private static Bundle writeToBundle(String key, Object value, Bundle bundle) {
        // Order of checks decides the stored type; String, boxed primitives and Parcelable are
        // matched before the List and Map cases.
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof List) {
            // Any List is copied into an ArrayList and stored as a parcelable list.
            bundle.putParcelableArrayList(key, new ArrayList((List) value));
        } else if (value instanceof Map) {
            bundle.putBundle(key, makeBundleFromMap((Map<String, Object>) value));
        } else {
            // Anything unmatched, including null, is stored as its String.valueOf text, so null
            // becomes the string "null".
            bundle.putString(key, String.valueOf(value));
        }
        return bundle;
    }

    /**
     * Format {@link Long} value to convenient view with spaces between digit groups. F.e.: "1 463 164".
     *
     * @return {@link String} object representing decimal format like: "1 610 564", or "21 678".
     */
    public static String formatDecimalSpace(long value) {
        // Uses the default locale's format, then only swaps the grouping separator, e.g. 1463164
        // becomes "1 463 164".
        final NumberFormat numberInstance = NumberFormat.getInstance(Locale.getDefault());

        String formatted = "";

        // This cast assumes the locale instance is a DecimalFormat.
        final DecimalFormat decimalFormat = (DecimalFormat) numberInstance;
        final DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();

        final char groupingSeparator = ' ';
        decimalFormatSymbols.setGroupingSeparator(groupingSeparator);

        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        formatted = decimalFormat.format(value);

        return formatted;
    }

    /**
     * Converts {@link Object} to {@link Long}.
     *
     * @param value        - {@link Object} to convert.
     * @param defaultValue - the value to return if {@param value} evaluates to
     *                     {@code null} and if {@param value} cannot be coerced to a long.
     * @return Object converted to {@link Long} or {@param defaultValue} if any error occurred.
     */
    public static Long convertToLong(Object value, Long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        Long result = defaultValue;
        try {
            if (value instanceof Long) {
                result = (Long) value;
            } else if (value instanceof String) {
                // Strings go through parseString, so only leading digits count: "4 day left" gives
                // 4, and a leading minus sign gives the default.
                result = parseString((String) value).longValue();
            } else if (value instanceof Number) {
                // Non-Long numbers are truncated, e.g. 3.9 becomes 3.
                result = ((Number) value).longValue();
            } else if (value instanceof Boolean) {
                // Booleans map to 1 and 0; any other type keeps the default.
                if ((boolean) value) {
                    result = 1L;
                } else {
                    result = 0L;
                }
            }
        } catch (NumberFormatException e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Converts {@link Object} to {@link Double}.
     *
     * @param value - to convert.
     * @return Double converted or {@param defaultValue} if {@param value} is null or can not be converted.
     */
    public static Double convertToDouble(Object value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        Double result = defaultValue;
        try {
            if (value instanceof Double) {
                result = (Double) value;
            } else if (value instanceof String) {
                // Unlike the long and int conversions, the whole string must be a number; "4 days"
                // falls back to the default.
                result = Double.valueOf((String) value);
            } else if (value instanceof Number) {
                result = ((Number) value).doubleValue();
            } else if (value instanceof Boolean) {
                if ((boolean) value) {
                    result = 1.0d;
                } else {
                    result = 0.0d;
                }
            }
        } catch (NumberFormatException e) {
            result = defaultValue;
        }
        return result;
    }

    public static Integer convertToInt(Object value, Integer defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        Integer result = defaultValue;
        try {
            if (value instanceof Integer) {
                result = (Integer) value;
            } else if (value instanceof String) {
                result = parseString((String) value).intValue();
            } else if (value instanceof Number) {
                // Values outside the int range wrap as a narrowing conversion would.
                result = ((Number) value).intValue();
            } else if (value instanceof Boolean) {
                if ((boolean) value) {
                    result = 1;
                } else {
                    result = 0;
                }
            }
        } catch (NumberFormatException e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * @param value        - Object to check.
     * @param defaultValue - returned if value is not {@link Boolean} or cannot be converted to.
     * @return methods argument converted to {@link Boolean} or {@param defaultValue}.
     */
    public static Boolean convertToBool(Object value, Boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        Boolean result = defaultValue;
        try {
            if (value instanceof Boolean) {
                result = (Boolean) value;
            } else if (value instanceof String) {
                // "1" and "0" are checked before Boolean.valueOf, which would treat both as false;
                // any other text but "true" (case ignored) gives false.
                if ("1".equals(value)) {
                    result = true;
                } else if ("0".equals(value)) {
                    result = false;
                } else {
                    result = Boolean.valueOf((String) value);
                }
            } else if (value instanceof Number) {
                // The number is truncated to int first, so 1.5 counts as 1 and gives true; values
                // other than 0 or 1 keep the default.
                final int number = ((Number) value).intValue();
                if (number == 0) {
                    result = false;
                } else if (number == 1) {
                    result = true;
                }
            }
        } catch (NumberFormatException e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Yields an HTTP Basic authorization header value; getBytes uses the platform charset, and
     * NO_WRAP keeps the value on one line.
     */
    public static String convertToBase64(String normalString) {
        return "Basic "
               + Base64.encodeToString(normalString.getBytes(), Base64.NO_WRAP);
    }

    /**
     * @return the current date formatted as a String in ISO 8601.
     * @see Utils#DATE_FORMAT_ISO_8601
     */
    public static String getCurrentDate() {
        // Uses the application timezone since no zone is passed.
        return formatDate(new Date(System.currentTimeMillis()), DATE_FORMAT_ISO_8601);
    }

    /**
     * @return true if starting was successful otherwise false;
     */
    public static boolean startBrowserIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting only when some activity resolves avoids ActivityNotFoundException; false means
        // nothing handles the URL.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * @return true if starting was successful otherwise false;
     */
    public static boolean openLinkInExactApplication(Context context, String packageName, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // MATCH_DEFAULT_ONLY limits matches to activities declaring the default category, the same
        // set startActivity would consider.
        final int defaultFlags = PackageManager.MATCH_DEFAULT_ONLY;
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent,
                defaultFlags);

        boolean found = false;
        for (ResolveInfo info : matches) {
            String currentPackage = info.activityInfo.packageName;
            if (currentPackage.equals(packageName)) {
                // Pinning the component makes the link open in that package only, skipping the
                // chooser; the first matching activity wins.
                intent.setComponent(new ComponentName(currentPackage, info.activityInfo.name));
                found = true;
                break;
            }
        }

        // A null or unmatched package name returns false without starting anything.
        if (!found) {
            return false;
        }

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return true if starting was successful otherwise false;
     */
    public static boolean startPhoneIntent(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is URI-encoded so characters like "#" or spaces survive in the tel: URI.
        intent.setData(Uri.parse("tel:" + Uri.encode(phone)));
        // CLEAR_TASK only takes effect together with NEW_TASK, so both flags are required.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK
        );
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static boolean isAppInstalled(String packageName, PackageManager pm) {
        try {
            // Only the NameNotFoundException path returns false; the requested activities are
            // ignored.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @param json - {@link JsonNode} object to check.
     * @return true if {@param json} is not null and not NullNode.
     */
    public static boolean isNotNull(JsonNode json) {
        return json != null && !json.isNull();
    }

    /**
     * @param json - {@link JsonNode} object to check.
     * @return true if {@param json} is null or NullNode.
     */
    public static boolean isNull(JsonNode json) {
        return json == null || json.isNull();
    }

    /**
     * @param mail - {@link CharSequence} object to check.
     * @return true if {@param mail} is not empty and is a valid e-mail address, otherwise false.
     */
    public static boolean isValidEmail(CharSequence mail) {
        // A null mail argument throws here instead of returning false, because toString is called
        // before the empty check.
        return !isEmpty(mail.toString()) && Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    /**
     * Reads {@link CharSequence} from beggining while it is number. When number {@link CharSequence} ends,
     * trying to parse number into {@link Number}.
     * e.g.
     * Convert: {@code 4 day left} to {@link Number}
     * Output: {@code 4}
     * <p/>
     * Convert: {@code 3} to {@link Number}
     * Output: {@code 3}
     *
     * @param str - to parse.
     */
    private static Number parseString(String str) throws NumberFormatException {
        final StringBuilder num = new StringBuilder();
        int i = 0;
        // Stops at the first non-digit, so "12a3" reads as "12"; signs and decimal points end the
        // scan.
        while (i < str.length() && str.charAt(i) <= '9' && str.charAt(i) >= '0') {
            num.append(str.charAt(i));
            i++;
        }

        final NumberFormat nf = NumberFormat.getInstance(Locale.US);
        try {
            // A string that starts with no digit leaves an empty buffer, which fails to parse and
            // is reported as NumberFormatException.
            return nf.parse(num.toString());
        } catch (ParseException e) {
            throw new NumberFormatException(str);
        }
    }
}
