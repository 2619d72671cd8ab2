/*
 * Vibrates once for the given milliseconds, using a default-amplitude VibrationEffect on API 26
 * and above and the deprecated call below that.
 */
package kz.albevo.message.extension

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

internal fun Vibrator.vibrateCompat(durationInMillis: Long) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.vibrate(VibrationEffect.createOneShot(durationInMillis, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        @Suppress("DEPRECATION")
        this.vibrate(durationInMillis)
    }
}
