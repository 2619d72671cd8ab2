/*
 * Maps each ToastDuration value to Android's Toast length constant; the exhaustive when stops
 * compilation if a new value is added.
 */
package kz.albevo.message.extension

import android.widget.Toast
import kz.albevo.message.common.domain.model.ToastDuration

@Suppress("NOTHING_TO_INLINE")
internal inline fun ToastDuration.toAndroidToastDuration(): Int {
    return when (this) {
        ToastDuration.Short -> Toast.LENGTH_SHORT
        ToastDuration.Long -> Toast.LENGTH_LONG
    }
}
