/*
 * Shows text in a wrap-content TextView and reconfigures it from models that accumulate across
 * calls. Each new model is merged into the stored one, and the merged result drives the
 * attributes, an optional icon and the click wiring.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureClick
import kz.albevo.bff.ui.configureIcon
import kz.albevo.bff.ui.getAdaptiveLayoutParams
import kz.albevo.bff.utilities.mergeComponentModel

class TextComponent : BffComponent, BffComponentActionPerformer {

    override lateinit var view: View

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = TextView(context).apply {
            layoutParams = parentView.getAdaptiveLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private var recycledComponentModel: BffComponentModel? = null
    override fun configureViewWithModel(model: BffComponentModel) {
        val mergedModel = recycledComponentModel?.mergeComponentModel(model) ?: model
        recycledComponentModel = mergedModel
        val view = view as TextView
        view.configureAttributes(mergedModel.attributes)
        // Runs only when the merged model carries an icon, so models without one make no icon
        // call; the merged attributes double as the icon's custom data.
        mergedModel.iconImage?.run {
            view.configureIcon(customData = mergedModel.attributes, icon = this)
        }
        // Qualified because the local view shadows the property, though both refer to the same
        // TextView. If the performer has been garbage-collected, configureClick receives null.
        this@TextComponent.view.configureClick(
            mergedModel.target,
            mergedModel,
            actionPerformerRef.get(),
            this
        )
    }

    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>
}
