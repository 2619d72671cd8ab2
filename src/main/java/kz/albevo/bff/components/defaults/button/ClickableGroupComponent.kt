/*
 * Groups child components in a clickable LinearLayout. loadView creates the layout,
 * configureViewWithModel styles it and attaches click handling for the model's target, and
 * addChildComponent hands each child to an injectable delegate that adds it to the layout.
 * loadView must run before either of the other two methods.
 */
package kz.albevo.bff.components.defaults.button

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentChildAdderDelegate
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentWithChildren
import kz.albevo.bff.components.defaults.DefaultBffComponentChildAdderDelegate
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureClick
import kz.albevo.bff.ui.getAdaptiveLayoutParams

/**
 * Assigned to the LinearLayout's orientation; 1 is LinearLayout.VERTICAL, so children stack top to
 * bottom.
 */
private const val DEFAULT_ORIENTATION = 1

internal class ClickableGroupComponent(
    private val childAdderDelegate: BffComponentChildAdderDelegate =
        DefaultBffComponentChildAdderDelegate()
) : BffComponentWithChildren, BffComponentActionPerformer {

    override lateinit var view: View
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LinearLayout(context).apply {
            layoutParams = parentView.getAdaptiveLayoutParams()
            orientation = DEFAULT_ORIENTATION
        }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        val attributes = model.attributes
        (view as LinearLayout).configureAttributes(attributes)
        (view as View).configureAttributes(attributes)
        view.configureClick(
            model.target,
            model,
            actionPerformerRef.get(),
            this
        )
    }

    override fun addChildComponent(component: BffComponent) {
        childAdderDelegate.addChildComponent(view as ViewGroup, component)
    }
}
