package kz.albevo.message.common.presentation

import android.content.res.Resources
import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Casts the view's shadow from a rounded rectangle scaled around the view's centre and moved down
 * by [yShiftDp]; a negative shift moves it up. The corner radius is in dp as well.
 */
class OutlineProvider(
    private val resources: Resources,
    private val scaleX: Float,
    private val scaleY: Float,
    private val yShiftDp: Float,
    private val cornerRadiusDp: Float,
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val width = view.width * scaleX
        val height = view.height * scaleY
        val left = ((view.width - width) / 2).toInt()
        val top = ((view.height - height) / 2 + dp(yShiftDp)).toInt()
        outline.setRoundRect(left, top, left + width.toInt(), top + height.toInt(), dp(cornerRadiusDp))
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
