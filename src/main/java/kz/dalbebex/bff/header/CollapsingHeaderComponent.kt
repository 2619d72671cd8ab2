/*
 * Inflates a header layout with a toolbar, exposed through BffToolbarHolder, and an inner frame
 * that hosts child components. configureViewWithModel copies the title and subtitle from the
 * attributes into the toolbar. It enlarges the header only when the model has children. loadView
 * must run first, since configuration and addChildComponent use its lateinit fields.
 */
package kz.dalbebex.bff.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentWithChildren
import kz.albevo.bff.view.BffToolbarHolder
import kz.dalbebex.R

private const val TEXT_KEY = "text"
private const val SUBTITLE_TEXT_KEY = "subtitle_text"

class CollapsingHeaderComponent : BffComponentWithChildren, BffToolbarHolder {

    override lateinit var view: View
    override lateinit var toolbar: Toolbar
    private lateinit var childContainer: ViewGroup

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.component_collapsing_header, parentView, false)
        toolbar = view.findViewById(kz.torvilio.bff.R.id.layout_bff_view_model_navigation)
        childContainer = view.findViewById<FrameLayout>(R.id.component_collapsing_header_container)
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        // A missing key leaves that toolbar text unchanged. Any value is shown through toString.
        model.attributes?.run {
            get(TEXT_KEY)?.let {
                toolbar.title = it.toString()
            }
            get(SUBTITLE_TEXT_KEY)?.let {
                toolbar.subtitle = it.toString()
            }
        }

        // With no children the header keeps the height from its layout file.
        if (model.children.isEmpty()) return
        view.apply {
            // Reassigning layoutParams, not just mutating them, makes the view request a new
            // layout with the larger height.
            layoutParams = layoutParams.apply {
                height = resources.getDimension(R.dimen.component_collapsing_header_height).toInt()
            }
        }
    }

    override fun addChildComponent(component: BffComponent) {
        childContainer.addView(component.view)
    }
}
