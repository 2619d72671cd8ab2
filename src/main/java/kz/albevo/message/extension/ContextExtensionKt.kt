/*
 * Resolves a color resource to a color int through ContextCompat, which also covers older Android
 * versions.
 */
package kz.albevo.message.extension

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

@ColorInt
fun Context.getColorCompat(@ColorRes colorResId: Int): Int {
    return ContextCompat.getColor(this, colorResId)
}
