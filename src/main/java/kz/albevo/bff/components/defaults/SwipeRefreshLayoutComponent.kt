/*
 * Hosts child components inside a SwipeRefreshLayout and turns a pull-to-refresh gesture into the
 * actions of the model's target. loadView creates the layout and keeps the parent,
 * configureViewWithModel merges the model and installs the refresh listener, and children are
 * added into the layout through the injected delegate. The action performer reference must be set
 * before configuration, because it is read then and not on each refresh.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentChildAdderDelegate
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentTarget
import kz.albevo.bff.components.BffComponentWithChildren
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.getAdaptiveLayoutParams
import kz.albevo.bff.utilities.mergeComponentModel

internal class SwipeRefreshLayoutComponent(
    private val childAdderDelegate: BffComponentChildAdderDelegate = DefaultBffComponentChildAdderDelegate()
) : BffComponent, BffComponentWithChildren, BffComponentActionPerformer {

    override lateinit var view: View
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    private var recycledComponentModel: BffComponentModel? = null
    private lateinit var parent: ViewGroup

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = SwipeRefreshLayout(context).also {
            it.layoutParams = parentView.getAdaptiveLayoutParams()
        }
        parent = parentView
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        val computedModel = recycledComponentModel?.mergeComponentModel(model) ?: model
        recycledComponentModel = computedModel
        view.configureAttributes(computedModel.attributes)
        configureRefreshListener(computedModel.target)
    }

    override fun addChildComponent(component: BffComponent) {
        childAdderDelegate.addChildComponent(view as ViewGroup, component)
    }

    private fun configureRefreshListener(target: BffComponentTarget?) {
        target ?: return
        // With no target or a collected performer, no listener is set, so any listener from an
        // earlier configuration stays in place. Otherwise the performer is resolved once here and
        // the listener holds it as a strong reference.
        val actionPerformer = actionPerformerRef.get() as BffActionPerformer? ?: return

        val swipeRefreshLayout = view as SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener {
            // The spinner stops right away, before the actions run, so hiding it does not wait on
            // them.
            swipeRefreshLayout.isRefreshing = false // disable spinner
            onSwipeRefresh(
                target = target,
                actionPerformer = actionPerformer
            )
        }
    }

    private fun onSwipeRefresh(target: BffComponentTarget, actionPerformer: BffActionPerformer) {
        // Each identifier is performed in list order with the same target custom data and with
        // this component as the source.
        target.actionIdentifiers.forEach { actionIdentifier ->
            actionPerformer.performAction(
                identifier = actionIdentifier,
                customData = target.customData as Map<String, Any>,
                component = this
            )
        }
    }
}
