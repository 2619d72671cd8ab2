/*
 * Creates a plain Button in code that fills the parent's width and wraps its content height. It
 * then applies the model's attributes and, when present, its icon. It implements no action
 * performer and sets no click listener, so a target in the model has no effect here.
 */
package kz.dalbebex.bff.button

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureIcon

class PrimaryButtonComponent: BffComponent {

    override lateinit var view: View

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = Button(context).apply {
            // Plain ViewGroup.LayoutParams are used whatever the parent's type.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        val button  = view as Button

        button.configureAttributes(model.attributes)
        model.iconImage?.let { button.configureIcon(model.attributes, it) }
    }

}
