/*
 * Resizes a Rect in place about its center. For example, a width of 100 with scaleX 0.8 trims 10
 * pixels from each side.
 */
@file:JvmName("OutlineProviderKt")

package kz.albevo.bff.ui

import android.graphics.Rect

internal fun Rect.scale(scaleX: Float, scaleY: Float) {
    val deltaX = this.width() * scaleX
    val deltaY = this.height() * scaleY

    set(
        (left + (width() - deltaX) / 2).toInt(),
        (top + (height() - deltaY) / 2).toInt(),
        (right - (width() - deltaX) / 2).toInt(),
        (bottom - (height() - deltaY) / 2).toInt()
    )
}
