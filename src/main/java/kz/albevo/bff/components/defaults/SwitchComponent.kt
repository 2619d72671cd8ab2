/*
 * Wraps a SwitchCompat as a server-described component. loadView creates the switch sized to wrap
 * its content. Each configureViewWithModel call then merges the incoming model into the stored
 * one, applies the merged attributes and wires clicks to the weakly held action performer.
 * loadView must run and actionPerformerRef must be assigned before configuration, because reading
 * either lateinit property earlier throws.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.appcompat.widget.SwitchCompat
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureClick
import kz.albevo.bff.ui.getAdaptiveLayoutParams
import kz.albevo.bff.utilities.mergeComponentModel

class SwitchComponent : BffComponent, BffComponentActionPerformer {

    override lateinit var view: View

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = SwitchCompat(context).apply {
            layoutParams = parentView.getAdaptiveLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Null until the first configuration; afterwards it holds the last merged model, so later
     * partial models are layered on top of it.
     */
    private var recycledComponentModel: BffComponentModel? = null
    override fun configureViewWithModel(model: BffComponentModel) {
        val mergedModel = recycledComponentModel?.mergeComponentModel(model) ?: model
        recycledComponentModel = mergedModel
        val view = view
        (view as Checkable).configureAttributes(mergedModel.attributes)
        view.configureClick(mergedModel.target, mergedModel, actionPerformerRef.get(), this)
    }

    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>
}
