package kz.albevo.kolesadesign.utils

import android.content.res.Resources
import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.R

/**
 * Позволяет создать кастомную тень
 * @param resources - нужен, чтобы получить screen density
 * @param scaleX - надо уменьшить вью чтобы тень появилась
 * @param scaleY - надо уменьшить вью чтобы тень появилась
 * @param yShift - надо сдвинуть для создания тени
 * @param cornerRadius - если хотим радиус больше дефолтного
 */
internal class OutlineProvider(
    private val resources: Resources,
    private val scaleX: Float,
    private val scaleY: Float,
    private val yShift: Float,
    private val cornerRadius: Float = resources.getDimensionPixelSize(R.dimen.compat_control_corner_material)
        .toFloat()
) : ViewOutlineProvider() {

    /**
     * Reused on every call to avoid allocating in getOutline.
     */
    private val rect = Rect()

    override fun getOutline(view: View, outline: Outline) {
        // With no background the rect keeps its previous bounds, which stay empty on the first
        // call.
        view.background?.copyBounds(rect)
        // Shrinking the outline around its centre lets the shadow show only around the offset
        // edge.
        rect.scale(scaleX, scaleY)
        // yShift is given in dp and is converted to pixels before the shift.
        rect.offset(0, convertDpToPx(yShift).toInt())
        outline.setRoundRect(rect, cornerRadius)
    }

    private fun convertDpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }
}
