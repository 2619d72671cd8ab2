/*
 * Supplies a FrameLayout that inflates a category frame layout into itself and exposes three of
 * its children to BffComponentModelLayout: a body container for component content, a progress bar
 * and a top progress bar.
 */
package kz.dalbebex.categorylist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import kz.albevo.bff.ui.BffComponentModelLayout
import kz.dalbebex.R
import kz.dalbebex.extensions.inflate

class CategoryFrameComponentModelLayout @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), BffComponentModelLayout {

    private val rootView = inflate(R.layout.layout_category_frame_component_model, true) as ViewGroup

    override val view: ViewGroup = rootView.findViewById<ViewGroup>(R.id.layout_component_model_body)

    override val progressBar: View = rootView.findViewById<View>(R.id.layout_component_model_progress_bar)

    override val topProgressBar: View = rootView.findViewById<View>(R.id.layout_component_model_top_progress_bar)

    init {
        // Set in init, after the property initializers above have already inflated the layout and
        // looked up the three children.
        fitsSystemWindows = true
    }
}
