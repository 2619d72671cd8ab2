/*
 * Builds a view's rounded-rect outline from its background bounds. Those bounds are scaled about
 * their centre and moved down by a dp offset.
 */
package kz.albevo.payments.presentation

import android.content.res.Resources
import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.R

class OutlineProvider(
    private val resources: Resources,
    private val scaleX: Float,
    private val scaleY: Float,
    private val yShift: Float,
    private val cornerRadius: Float = resources.getDimensionPixelSize(R.dimen.compat_control_corner_material).toFloat()
) : ViewOutlineProvider() {

    /**
     * Reused on every call; if the view has no background, it keeps the bounds of the last call,
     * or empty at first.
     */
    private val rect = Rect()

    override fun getOutline(view: View, outline: Outline) {
        view.background?.copyBounds(rect)

        rect.scale(scaleX, scaleY)
        // yShift is in dp: 2 dp at density 2.75 gives 5.5, truncated to 5 px.
        rect.offset(0, convertDpToPx(yShift).toInt())

        outline.setRoundRect(rect, cornerRadius)
    }

    private fun convertDpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }
}
