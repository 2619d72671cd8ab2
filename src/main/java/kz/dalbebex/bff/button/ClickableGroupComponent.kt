/*
 * Builds a LinearLayout that starts vertical and serves as a clickable container for child
 * components. loadView must run first, because configureViewWithModel and addChildComponent both
 * read the lateinit view and cast it. Calling either one earlier throws. Children go to the
 * injected delegate, which defaults to DefaultBffComponentChildAdderDelegate. Clicks on the whole
 * group are wired through configureClick using the weakly held action performer.
 */
package kz.dalbebex.bff.button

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
 * This orientation is applied once in loadView as the group's starting orientation.
 */
private const val DEFAULT_ORIENTATION: Int = LinearLayout.VERTICAL

class ClickableGroupComponent constructor(
    private val childAdderDelegate: BffComponentChildAdderDelegate = DefaultBffComponentChildAdderDelegate()
) : BffComponentWithChildren, BffComponentActionPerformer {

    override lateinit var view: View
    /**
     * Held weakly, so get() can return null. That null is passed straight to configureClick.
     */
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LinearLayout(context).apply {
            // The layout params come from the parent through getAdaptiveLayoutParams rather than
            // from fixed sizes.
            layoutParams = parentView.getAdaptiveLayoutParams()
            orientation = DEFAULT_ORIENTATION
        }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        (view as LinearLayout).configureAttributes(model.attributes)
        view.configureAttributes(model.attributes)
        // actionPerformerRef is lateinit, so it must be assigned before this runs. Otherwise
        // UninitializedPropertyAccessException is thrown.
        view.configureClick(model.target, model, this.actionPerformerRef.get(), this)
    }

    override fun addChildComponent(component: BffComponent) {
        // This cast succeeds because loadView always stores a LinearLayout in view.
        childAdderDelegate.addChildComponent(view as ViewGroup, component)
    }
}
