/*
 * Produces a view's outline as a rounded rectangle taken from its background bounds, scaled about
 * the center by scaleX and scaleY and then shifted down by yShift.
 */
package kz.albevo.bff.ui

import android.content.res.Resources
import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi
import androidx.core.R

@RequiresApi(21)
internal class OutlineProvider(
    private val resources: Resources,
    var scaleX: Float,
    var scaleY: Float,
    var yShift: Int,
    private val cornerRadius: Float = resources.getDimensionPixelSize(R.dimen.compat_control_corner_material).toFloat()
) : ViewOutlineProvider() {

    /**
     * Reused between calls: when the view or its background is null, the rect from the previous
     * call is scaled and shifted again.
     */
    private val rect: Rect = Rect()

    override fun getOutline(view: View?, outline: Outline?) {
        view?.let { nullView ->
            nullView.background?.let { nullBackground ->
                nullBackground.copyBounds(rect)
            }
        }
        rect.scale(
            scaleX = scaleX,
            scaleY = scaleY
        )
        // A positive yShift moves the outline down.
        rect.offset(0, yShift)
        outline?.let { nullOutline ->
            nullOutline.setRoundRect(rect, cornerRadius)
        }
    }
}
