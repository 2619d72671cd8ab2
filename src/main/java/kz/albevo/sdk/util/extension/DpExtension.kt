/*
 * Converts dp to pixels by multiplying by the system display density, so a density from an
 * overridden app configuration is ignored. Int results truncate, so 3.dp at density 2.75 gives 8
 * rather than 8.25.
 */
package kz.albevo.sdk.util.extension

import android.content.res.Resources

/**
 *
 *   Extensions for pixel conversion
 */

val Int.toFloatDp: Float
    get() = this.toFloat() * Resources.getSystem().displayMetrics.density

val Float.toFloatDp: Float
    get() = this * Resources.getSystem().displayMetrics.density

val Int.toIntDp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Float.toIntDp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
