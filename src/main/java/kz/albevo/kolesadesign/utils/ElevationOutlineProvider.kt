package kz.albevo.kolesadesign.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Outline of the given size from the view's top left corner, so the elevation shadow covers the
 * whole view even when it has no background.
 */
internal class ElevationOutlineProvider(
    private val width: Int,
    private val height: Int
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRect(0, 0, width, height)
    }
}
