/*
 * Wraps child components in a FrameLayout that fills the parent's width and wraps its content's
 * height. Models are merged into the last one kept, so repeated configuration builds up
 * attributes. No constraints or click handling are applied here. Children go to the delegate,
 * which by default gives each view a new generated id before adding it.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentChildAdderDelegate
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentWithChildren
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.getAdaptiveLayoutParams
import kz.albevo.bff.utilities.mergeComponentModel

internal class ContainerComponent(
    private val childAdderDelegate: BffComponentChildAdderDelegate =
        DefaultBffComponentChildAdderDelegate()
) : BffComponentWithChildren {

    override lateinit var view: View

    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        val frameLayoutView = FrameLayout(context).also { view ->
            view.layoutParams = parentView.getAdaptiveLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        view = frameLayoutView
    }

    override fun configureViewWithModel(componentModel: BffComponentModel) {
        val newComponentModel = recycledComponentModel?.let {
            mergeComponentModel(it, componentModel)
        } ?: componentModel

        recycledComponentModel = newComponentModel

        view.configureAttributes(newComponentModel.attributes)
    }

    override fun addChildComponent(component: BffComponent) {
        // The view is the FrameLayout built in loadView, so loadView must run before any child is
        // added or this throws.
        childAdderDelegate.addChildComponent(view as ViewGroup, component)
    }
}
