/*
 * Renders a single Button and re-styles it on every configure call. loadView sizes it with
 * getAdaptiveLayoutParams against the parent, using wrap content. configureViewWithModel merges
 * the incoming model with the previous one, then applies attributes, compound drawable padding and
 * an optional icon. Last, it wires the click target to the action performer held in
 * actionPerformerRef, which must be assigned before configuring.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import java.lang.ref.WeakReference

import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureClick
import kz.albevo.bff.ui.configureCompoundDrawablePadding
import kz.albevo.bff.ui.configureIcon
import kz.albevo.bff.ui.getAdaptiveLayoutParams
import kz.albevo.bff.utilities.mergeComponentModel

/**
 * Default implementation for a Button
 */
class ButtonComponent : BffComponent, BffComponentActionPerformer {
    override lateinit var view: View
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = Button(context).apply {
            layoutParams = getAdaptiveLayoutParams(parentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        val finalModel = recycledComponentModel.let { recycledModel ->
            recycledModel?.let { mergeComponentModel(it, model) }
        } ?: model
        recycledComponentModel = finalModel
        // The cast holds because loadView always assigns a Button. Configuring before loadView
        // fails, since view is still uninitialised.
        val button = view as Button

        button.configureAttributes(finalModel.attributes)
        button.configureCompoundDrawablePadding(finalModel.attributes)
        // Without an iconImage, no icon call is made for this configure.
        finalModel.iconImage?.let {
            button.configureIcon(finalModel.attributes, it)
        }

        // The performer is held weakly, so get() can return null once it has been collected; that
        // null is passed straight to configureClick.
        view.configureClick(finalModel.target, finalModel, actionPerformerRef.get(), this)
    }
}
