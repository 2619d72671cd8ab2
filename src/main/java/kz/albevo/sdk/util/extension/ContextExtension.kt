/*
 * Standalone Context helpers that cover resource lookups, a locale-specific Resources copy, a
 * main-process check, theme dimension reads, manifest permissions and a one-shot vibration. They
 * share no state, and several return a fallback such as false, null, 0 or an empty array instead
 * of throwing.
 */
package kz.albevo.sdk.util.extension

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.AttrRes
import androidx.annotation.FontRes
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import java.util.Locale

/**
 *
 *   Extensions for Android Context class
 */

fun Context.getColorCompat(colorResId: Int): Int = ContextCompat.getColor(this, colorResId)

fun Context.getDrawableCompat(drawableResId: Int): Drawable? =
    ContextCompat.getDrawable(this, drawableResId)

fun Context.getLocalizedResources(desiredLocale: Locale): Resources {
    // The configuration is copied, so only the derived context uses desiredLocale and this context
    // keeps its own locale.
    val conf = Configuration(this.resources.configuration)
    conf.setLocale(desiredLocale)
    return this.createConfigurationContext(conf).resources
}

fun Context.isMainProcess(): Boolean {
    val pid = android.os.Process.myPid()

    val activityManager = (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
        ?: return false

    // A missing service, a null process list or no entry for this pid all return false.
    val process = activityManager.runningAppProcesses?.find { it.pid == pid }
        ?: return false

    // Only a process whose name equals the package name counts as the main process.
    return process.processName == packageName
}

@Px
fun Context.getAttributeDimension(
    @AttrRes id: Int
): Int {
    val typedArray = theme.obtainStyledAttributes(
        intArrayOf(
            id
        )
    )

    // Index 0 is the single requested attribute. If the theme lacks it, the result is 0. toInt
    // truncates, so 12.7px becomes 12.
    val dimension = typedArray.getDimension(
        0, 0f
    ).toInt()

    // The array is recycled only after the value has been read, because it must not be used after
    // recycle.
    typedArray.recycle()

    return dimension
}

fun Context.getTypefaceOrNull(
    id: Int
): Typeface? {
    return runCatching {
        ResourcesCompat.getFont(this, id)
    }.getOrNull()
}

fun Context.getManifestPermissions(): Array<String> {
    return kotlin.runCatching {
        val manifestPackageInfo = packageManager.getPackageInfo(
            packageName, PackageManager.GET_PERMISSIONS
        )
        // Any exception thrown by the lookup, such as NameNotFoundException, yields an empty
        // array.
        manifestPackageInfo.requestedPermissions
    }.getOrDefault(emptyArray())
}


fun Context.vibrate(
    durationInMillis: Long = 100L,
) {
    val vibrator = (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?) ?: return
    // VibrationEffect needs API 26, so older devices use the duration-only call.
    if (Build.VERSION.SDK_INT >= 26) {
        vibrator.vibrate(VibrationEffect.createOneShot(durationInMillis, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(durationInMillis)
    }
}


/**
 * Получает шрифт из ресурсов по заданному идентификатору ресурса.
 *
 * @param idRes Идентификатор ресурса шрифта.
 * @return Шрифт из ресурсов или null.
 */
fun Context.getFontCompat(@FontRes idRes: Int): Typeface? {
    // Unlike getTypefaceOrNull, any exception from this lookup reaches the caller.
    return ResourcesCompat.getFont(this, idRes)
}
