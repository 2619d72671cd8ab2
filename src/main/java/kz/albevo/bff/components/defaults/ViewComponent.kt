/*
 * Provides a plain wrap-content View whose only configurable aspect is its attributes, with no
 * click handling. Models accumulate: each call merges the new model into the one kept from the
 * previous call.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.getAdaptiveLayoutParams
import kz.albevo.bff.utilities.mergeComponentModel

class ViewComponent : BffComponent {

    override lateinit var view: View

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = View(context).apply {
            layoutParams = parentView.getAdaptiveLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private var recycledComponentModel: BffComponentModel? = null
    override fun configureViewWithModel(model: BffComponentModel) {
        // The first call has no stored model, so it uses the incoming one as is.
        val mergedModel = recycledComponentModel?.mergeComponentModel(model) ?: model
        recycledComponentModel = mergedModel
        view.configureAttributes(mergedModel.attributes)
    }
}
