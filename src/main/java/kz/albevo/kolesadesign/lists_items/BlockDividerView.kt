/*
 * A full-width divider block whose height comes from the margin_8x dimension and whose look comes
 * from a shadow drawable; it has no attributes or drawing of its own.
 */
package kz.albevo.kolesadesign.lists_items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import kz.albevo.kolesadesign.R

@Deprecated("View system is deprecated, consider switching to the Compose equivalent")
class BlockDividerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  init {
    // If a parent or inflater assigns its own layout params later, they replace the params set
    // here.
    layoutParams =
      ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.margin_8x))
    background =
      ResourcesCompat.getDrawable(resources, R.drawable.bg_divider_shadow, null)
  }
}
