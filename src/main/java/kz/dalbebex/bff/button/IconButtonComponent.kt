/*
 * Inflates an ImageButton and configures it from the model: the icon resource looked up by
 * identifier, the generic attributes, and a click listener. The listener forwards every action
 * identifier in the target to the weakly held performer. The class is open, and the subclass shown
 * replaces only loadView.
 */
package kz.dalbebex.bff.button

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.getDrawableIdentifier
import kz.dalbebex.R

open class IconButtonComponent(): BffComponent, BffComponentActionPerformer {

    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    override lateinit var view: View

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.component_icon_button, parentView, false)
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        // Throws ClassCastException if the inflated view is not an ImageButton, including for a
        // subclass's layout.
        val button = view as ImageButton

        // A null iconImage leaves the image from the layout in place.
        val drawable = model.iconImage?.let { view.getDrawableIdentifier(it.identifier) }
        if (drawable != null) {
            button.setImageResource(drawable)
        }

        view.configureAttributes(model.attributes)

        // The listener is set unconditionally, unlike in FlatButtonComponent. With a null target,
        // a click performs nothing.
        view.setOnClickListener {
            model.target?.actionIdentifiers?.forEach {
                actionPerformerRef.get()?.performAction(it, model)
            }
        }
    }

}
