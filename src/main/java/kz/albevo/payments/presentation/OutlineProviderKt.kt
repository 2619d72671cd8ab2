/*
 * Scales a Rect about its centre: scale 0.9 on width 100 gives delta 90, trimming 5 px per side.
 */
@file:JvmName("OutlineProviderKt")

package kz.albevo.payments.presentation

import android.graphics.Rect

/**
 * Values above 1 grow the rect; Int conversion truncates fractional offsets.
 */
internal fun Rect.scale(scaleX: Float, scaleY: Float) {
    val deltaX = (width() * scaleX)
    val scaleXPx = (width() - deltaX) / 2
    val deltaY = (height() * scaleY)
    val scaleYPx = (height() - deltaY) / 2

    set((left + scaleXPx).toInt(), (top + scaleYPx).toInt(), (right - scaleXPx).toInt(), (bottom - scaleYPx).toInt())
}
