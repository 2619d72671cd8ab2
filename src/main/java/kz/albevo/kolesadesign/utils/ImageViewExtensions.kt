/*
 * Tints an ImageView's current drawable with a color resource; when the view has no drawable,
 * nothing is tinted.
 */
package kz.albevo.kolesadesign.utils

import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.core.graphics.drawable.DrawableCompat

import kz.albevo.sdk.util.extension.getColorCompat

fun ImageView.setTintCompat(@ColorRes colorResId: Int) {
    val color: Int = context.getColorCompat(colorResId)

    drawable?.let { drawableLet ->
        DrawableCompat.setTint(
            drawableLet,
            color
        )
    }
}
