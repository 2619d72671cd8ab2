/*
 * Inflates the rent contract layout, applies the model's attributes to it and wires a click
 * handler. On each click, every action identifier of the model's target goes, with the model, to
 * the weakly held action performer. loadView must run before configureViewWithModel, since both
 * use the lateinit view.
 */
package kz.dalbebex.bff.text

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.dalbebex.R

class RentContractComponent : BffComponent, BffComponentActionPerformer {

    override lateinit var view: View

    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    override fun loadView(context: Context, parentView: ViewGroup) {
        // Passing parentView with false gives the inflated root layout params from the parent but
        // leaves attaching it to the caller.
        view = LayoutInflater.from(context).inflate(
                R.layout.component_rent_contract,
                parentView,
                false
        )
    }

    override fun configureViewWithModel(model: BffComponentModel) {

        view.configureAttributes(model.attributes)

        view.setOnClickListener {
            // A null target, null identifiers or a cleared reference makes the click do nothing;
            // actionPerformerRef itself must already be set, or reading the lateinit throws.
            model.target?.actionIdentifiers?.forEach { actionIdentifier ->
                actionPerformerRef.get()?.performAction(actionIdentifier, model)
            }
        }
    }
}
