package kz.dalbebex.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.URLDecoder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale
import java.util.NavigableMap
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kz.albevo.network.request.Request
import kz.albevo.sdk.util.Utils
import kz.dalbebex.DalbebexApplication
import kz.dalbebex.R
import kz.dalbebex.includes.Helper
import kz.dalbebex.searchcomplex.presentation.model.RangeFilterValidationData
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.rangefiltervalidators.DefaultRangeFilterValidatorFacade

/**
 * Currency code of tenge in advert prices.
 */
private const val CURRENCY_TENGE = "2"

private const val PARAMS_ENCODING = "UTF-8"

/**
 * The "prefs" file that holds the signed-in user (see Helper and PreferenceUtils).
 */
private const val USER_PREFERENCES = "prefs"

private const val MARKET_URL = "market://details?id="
private const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="

/**
 * App-wide helpers that have no better home: network and telephony checks, dates in the API's
 * formats, prices, query strings, intents.
 */
object Util {

    /**
     * Regions whose phone numbers can be entered: Kazakhstan, Russia, Kyrgyzstan, Uzbekistan.
     */
    @JvmField
    val PHONE_AVAILABLE_REGIONS = listOf("KZ", "RU", "KG", "UZ")

    /**
     * Price format for each lower bound of a price: the largest key not above a price picks the
     * format, and [getFormattedPrice] gives the number for it. A price below 1 has no format.
     */
    @JvmField
    val PRICE_FORMATS: NavigableMap<Long, Int> = TreeMap<Long, Int>().apply {
        put(1L, R.string.price_format)
        put(1_000L, R.string.price_format_thousand)
        put(1_000_000L, R.string.price_format_million)
        put(1_000_000_000L, R.string.price_format_billion)
    }

    /**
     * Uses the application context, so it can be called from anywhere after the app has started;
     * before that it answers false.
     */
    @JvmStatic
    fun isOnline(): Boolean {
        val context = DalbebexApplication.getInstance() ?: return false
        return Helper.isConnectionAvailable(context)
    }

    @JvmStatic
    fun isTelephonyEnabled(context: Context?): Boolean =
        context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true

    /**
     * Opens the dialer with the number; the call itself is left to the user.
     */
    @JvmStatic
    fun callPhoneAndTrack(activity: Activity?, phone: String) {
        Utils.startPhoneIntent(activity, phone)
    }

    /**
     * Same as [callPhoneAndTrack] for a "tel:" link as a page gives it.
     */
    @JvmStatic
    fun callPhoneByUrlAndTrack(activity: Activity?, url: String) {
        callPhoneAndTrack(activity, Uri.parse(url).schemeSpecificPart.orEmpty())
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        hideKeyboard(view.context, view)
    }

    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) {
        view ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The favorite's date in the API's "yyyy-MM-dd HH:mm:ss" form.
     */
    @JvmStatic
    fun getDate(timeMillis: Long): String =
        Utils.formatDate(Date(timeMillis), Utils.DATE_FORMAT_PATTERN_FAVORITE)

    /**
     * Parses [date] in [format], a SimpleDateFormat pattern or Utils.DATE_FORMAT_ISO_8601; an
     * unparsable date throws ParseException.
     */
    @JvmStatic
    fun getDate(date: String, format: String): Date = Utils.formatDate(date, format)

    /**
     * Now, to the second, in the API's "yyyy-MM-dd HH:mm:ss" form.
     */
    @JvmStatic
    fun getDateWithoutMillis(): String = getDate(System.currentTimeMillis())

    /**
     * Minutes from now until [expirationTime] ("yyyy-MM-dd HH:mm:ss"), 0 once it has passed.
     */
    @JvmStatic
    fun getMinutesRemaining(expirationTime: String): Long {
        val expiration = getDate(expirationTime, Utils.DATE_FORMAT_PATTERN_FAVORITE)
        val millisRemaining = expiration.time - System.currentTimeMillis()
        return TimeUnit.MILLISECONDS.toMinutes(millisRemaining).coerceAtLeast(0L)
    }

    /**
     * The remaining time in its largest whole unit: days, else hours, else minutes. For example
     * 1500 minutes give 1 (day) and 90 minutes give 1 (hour).
     */
    @JvmStatic
    fun getRemainingTime(minutesRemaining: Long): Int {
        val days = TimeUnit.MINUTES.toDays(minutesRemaining)
        val hours = TimeUnit.MINUTES.toHours(minutesRemaining)
        return when {
            days > 0 -> days.toInt()
            hours > 0 -> hours.toInt()
            else -> minutesRemaining.toInt()
        }
    }

    /**
     * Groups the digits of a number by three with spaces, e.g. "1234567" gives "1 234 567";
     * anything that is not a number is returned as it is.
     */
    @JvmStatic
    fun getFormattedText(text: String?): String {
        val value = text?.replace(" ", "")?.toLongOrNull() ?: return text.orEmpty()
        return Utils.formatDecimalSpace(value)
    }

    /**
     * The price in the unit of its [PRICE_FORMATS] entry with at most one decimal, e.g. 25 500 000
     * gives "25.5" (for millions) and 750 000 gives "750" (for thousands).
     */
    @JvmStatic
    fun getFormattedPrice(price: Long): String {
        val unit = PRICE_FORMATS.floorKey(price) ?: 1L
        val value = BigDecimal.valueOf(price).divide(BigDecimal.valueOf(unit), 1, RoundingMode.DOWN)
        val format = DecimalFormat("#.#", DecimalFormatSymbols(Locale.US))
        return format.format(value)
    }

    /**
     * Appends the sign of the currency; only tenge has one.
     */
    @JvmStatic
    fun appendCurrency(textView: TextView, currency: String) {
        if (currency == CURRENCY_TENGE) {
            textView.append(textView.context.getString(R.string.tenge_sign))
        }
    }

    /**
     * Parses a query string such as "&a[b]=1&c=2" into a map of its keys ("a[b]", "c") and
     * decoded values, in order; the inverse of [convertParameters].
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : MutableMap<String, Any>> asMap(query: String): T {
        val map = LinkedHashMap<String, Any>()
        query.split("&")
            .filter { it.isNotEmpty() }
            .forEach { pair ->
                val key = URLDecoder.decode(pair.substringBefore("="), PARAMS_ENCODING)
                val value = URLDecoder.decode(pair.substringAfter("=", ""), PARAMS_ENCODING)
                map[key] = value
            }
        return map as T
    }

    /**
     * Joins the parameters into a query string, nested maps and lists as bracket keys.
     */
    @JvmStatic
    fun convertParameters(params: Map<String, Any>): String =
        Request.convertParameters(params, PARAMS_ENCODING)

    /**
     * Rounds half up to [decimals] places, e.g. round(43.2385671, 6) gives 43.238567.
     */
    @JvmStatic
    fun round(number: Double, decimals: Int): Double =
        BigDecimal.valueOf(number).setScale(decimals, RoundingMode.HALF_UP).toDouble()

    @JvmStatic
    fun capitalize(text: String): String =
        text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    @JvmStatic
    fun validate(searchFormItemData: SearchFormItemData): RangeFilterValidationData? =
        DefaultRangeFilterValidatorFacade().getValidationErrorDescription(searchFormItemData)

    /**
     * The path of a photo's copy in the given size: "…/1-full.jpg" gives "…/1-400x300.jpg".
     */
    @JvmStatic
    fun getResizedPhotoPath(path: String, width: Int, height: Int): String =
        path.replace(Regex("(-full)?\\.(\\w+)$"), "-${width}x$height.$2")

    @JvmStatic
    fun getBrowserIntent(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @JvmStatic
    fun copyToClipboard(context: Context?, text: String) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    /**
     * Opens the app's page in the store app, or in the browser when there is no store app.
     */
    @JvmStatic
    fun openAppMarket(activity: Activity) {
        val packageName = activity.packageName
        if (!Utils.startBrowserIntent(activity, MARKET_URL + packageName)) {
            Utils.startBrowserIntent(activity, PLAY_STORE_URL + packageName)
        }
    }

    /**
     * The first address of this device that is not a loopback one, IPv4 or IPv6 as asked; null
     * when there is none.
     */
    @JvmStatic
    fun getIPAddress(useIPv4: Boolean): String? {
        return try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .flatMap { it.inetAddresses.toList() }
                .filter { !it.isLoopbackAddress && (it is Inet4Address) == useIPv4 }
                .map { address ->
                    // IPv6 addresses may carry a zone suffix such as "%wlan0".
                    address.hostAddress?.substringBefore('%')?.uppercase()
                }
                .firstOrNull()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Forgets the signed-in user kept in the "prefs" file.
     */
    @JvmStatic
    fun logOut(context: Context) {
        context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE).edit()
            .putBoolean("is_user_logged_in", false)
            .remove("api_token")
            .remove("user_id")
            .remove("user_local_id")
            .remove("user_email")
            .remove("user_name")
            .remove("user_type")
            .remove("user_balance")
            .remove("user_project_id")
            .apply()
    }

    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * The app's version name as installed, "" when it cannot be read.
     */
    @JvmStatic
    fun getVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun getVersionName(): String = DalbebexApplication.getInstance()?.let { getVersion(it) }.orEmpty()

    @JvmStatic
    fun getFlavorName(): String = kz.dalbebex.BuildConfig.FLAVOR
}
