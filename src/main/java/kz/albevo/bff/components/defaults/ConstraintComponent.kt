/*
 * Hosts child components in a ConstraintLayout and positions them using the constraints carried in
 * each child's model. Children are added through the delegate, which by default gives each view a
 * fresh id. configureViewWithModel merges the model with the one kept from the last call, applies
 * attributes, ties children to each other by tag, and wires the click target to the action
 * performer. Children must already be added when constraints are configured, or their tags cannot
 * be found.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentChildAdderDelegate
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentWithChildren
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureClick
import kz.albevo.bff.ui.getAdaptiveLayoutParams
import kz.albevo.bff.ui.configureConstraints
import kz.albevo.bff.utilities.mergeComponentModel

internal class ConstraintComponent(
    private val childAdderDelegate: BffComponentChildAdderDelegate = DefaultBffComponentChildAdderDelegate()
) : BffComponentActionPerformer, BffComponentWithChildren {

    /**
     * Must be set before configureViewWithModel. The reference can yield null once the performer
     * is collected, and that null is passed on to configureClick.
     */
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    override lateinit var view: View

    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        val constraintView = ConstraintLayout(context).also { view ->
            view.layoutParams = parentView.getAdaptiveLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        view = constraintView
    }

    override fun configureViewWithModel(componentModel: BffComponentModel) {
        val newComponentModel = recycledComponentModel?.let {
            mergeComponentModel(it, componentModel)
        } ?: componentModel

        recycledComponentModel = newComponentModel

        view.configureAttributes(newComponentModel.attributes)
        configureConstraints(newComponentModel.children)
        view.configureClick(newComponentModel.target, newComponentModel, actionPerformerRef.get(), this)
    }

    override fun addChildComponent(component: BffComponent) {
        childAdderDelegate.addChildComponent(view as ViewGroup, component)
    }

    private fun configureConstraints(children: List<BffComponentModel>) {
        val constraintView = view as ConstraintLayout
        // Maps each child's tag text to its view. For example, children tagged title and icon give
        // the keys title and icon. Children without a tag are skipped, and when a tag repeats the
        // later child wins.
        val constrainedViews = mutableMapOf<String, View>().also { views ->
            for (index in 0 until constraintView.childCount) {
                val childView = constraintView.getChildAt(index)
                val tag = childView.tag ?: continue
                views[tag.toString()] = childView
            }
        }

        // Written after the loop so that the container itself wins over any child tagged parent.
        constrainedViews[PARENT_KEY] = view

        children.forEach { child ->
            val constraints = child.attributes[CONSTRAINTS_KEY] ?: return@forEach
            constraintView.configureConstraints(
                viewsByTag = constrainedViews,
                constraintsByViews = constraints,
                componentIdentifier = child.identifier
            )
        }
    }
}

private const val CONSTRAINTS_KEY = "constraints"
private const val PARENT_KEY = "parent"
