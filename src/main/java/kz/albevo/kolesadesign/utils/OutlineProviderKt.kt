package kz.albevo.kolesadesign.utils

import android.graphics.Rect

/**
 * Скейлит бекграунд относительно центра, для создания тени через кастомный Outline Provider
 */
internal fun Rect.scale(scaleWidth: Float, scaleHeight: Float) {
    // Shrinks evenly around the centre, e.g. width 100 at 0.8 moves each side in by 10 px.
    val scaledWidth = width() * scaleWidth
    val scaledHeight = height() * scaleHeight
    val offsetX = (width() - scaledWidth) / 2f
    val offsetY = (height() - scaledHeight) / 2f
    set(
        (left + offsetX).toInt(), (top + offsetY).toInt(),
        (right - offsetX).toInt(), (bottom - offsetY).toInt()
    )
}
