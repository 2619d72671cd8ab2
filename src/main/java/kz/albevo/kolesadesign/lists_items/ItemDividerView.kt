/*
 * A thin separator made of a white frame sized to separator_height, with a single darker child
 * view. The child gets FrameLayout's default match-parent params, so it fills the frame and its
 * darker color is what shows.
 */
package kz.albevo.kolesadesign.lists_items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import kz.albevo.kolesadesign.R

@Deprecated("View system is deprecated, consider switching to the Compose equivalent")
class ItemDividerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(R.dimen.separator_height))
        setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
        View(context).apply {
            setBackgroundColor(
                    ResourcesCompat.getColor(resources, R.color.white_darkest, null)
            )
            // Inside apply, this is the child view, but addView resolves to the enclosing frame,
            // so the child is added to the frame.
            addView(this)
        }
    }

}
