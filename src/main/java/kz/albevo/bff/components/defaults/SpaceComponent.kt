/*
 * Provides a blank spacer that spans its parent's width, with a fixed height read from a dimension
 * resource, and then lets the model's attributes restyle it. loadView must run before
 * configureViewWithModel, which merges each model into the one kept from before.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import kz.torvilio.bff.R
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.utilities.mergeComponentModel

/**
 *  Layout utility component
 */
internal class SpaceComponent : BffComponent {

    override lateinit var view: View

    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = Space(context).also {
            // The dimension is read in pixels and truncated by toInt, so 8.75 becomes 8.
            val spaceHeight = context.resources.getDimension(R.dimen.component_space_height).toInt()
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                spaceHeight
            )
        }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        val computedModel = recycledComponentModel?.mergeComponentModel(model) ?: model
        recycledComponentModel = computedModel
        view.configureAttributes(computedModel.attributes)
    }
}
