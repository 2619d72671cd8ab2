/*
 * Wraps a plain ProgressBar that fills its parent as a loading indicator, and only its attributes
 * come from the model. loadView must create the view before configureViewWithModel is called, and
 * each model is merged into the one kept from the previous call.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.getAdaptiveLayoutParams
import kz.albevo.bff.utilities.mergeComponentModel

/**
 *  Loading indicator component
 */
class ProgressBarComponent : BffComponent {

    override lateinit var view: View

    /**
     * Merged model from earlier calls; it is null before the first configuration, when the
     * incoming model is taken unchanged.
     */
    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = ProgressBar(context).also {
            it.layoutParams = parentView.getAdaptiveLayoutParams(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        val computedModel = recycledComponentModel?.mergeComponentModel(model) ?: model
        recycledComponentModel = computedModel
        view.configureAttributes(computedModel.attributes)
    }
}
