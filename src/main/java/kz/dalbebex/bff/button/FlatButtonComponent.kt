/*
 * Inflates a Button from a layout resource and configures it from the model in a fixed order:
 * generic attributes, a nested "title" attribute map, an optional icon position, click actions,
 * then the icon. The click listener forwards each action identifier in the model's target to the
 * weakly held performer. loadView must run before configuration, because it sets both view and
 * button.
 */
package kz.dalbebex.bff.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureIcon
import kz.dalbebex.R

private const val TITLE_KEY: String = "title"
private const val ICON_POSITION_KEY: String = "icon_position"

/**
 * These are the accepted "icon_position" values. Any other string falls back to left.
 */
private const val LEFT_POSITION: String = "left"
private const val TOP_POSITION: String = "top"
private const val RIGHT_POSITION: String = "right"
private const val BOTTOM_POSITION: String = "bottom"

class FlatButtonComponent: BffComponent, BffComponentActionPerformer {

    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    /**
     * Holds the same object as view, typed as Button so later calls need no cast.
     */
    private lateinit var button: Button

    override lateinit var view: View

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.component_flat_button, parentView, false)
        // Throws ClassCastException if the root of the inflated layout is not a Button.
        button = view as Button
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        button.configureAttributes(model.attributes)
        configureCustomView(model.attributes)
        // When target is null, no click listener is set by this component.
        model.target?.let { handleTarget(model) }
        model.iconImage?.let { button.configureIcon(model.attributes, it) }
    }

    private fun handleTarget(model: BffComponentModel) {
        view.setOnClickListener {
            // target is read again at click time. Each identifier triggers its own performAction
            // call with the same model, and a cleared performer reference makes the click do
            // nothing.
            model.target?.actionIdentifiers?.forEach {
                actionPerformerRef.get()?.performAction(it, model)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun configureCustomView(data: Map<String, Any>) {
        // The "title" entry is treated as a nested attribute map and applied to the same button,
        // on top of the attributes set just before. A non-map value throws ClassCastException at
        // this cast.
        val attrs: Map<String, Any>? = data[TITLE_KEY] as Map<String, Any>?
        attrs?.let {
            button.configureAttributes(attrs)
        }
        // Any value type is accepted, because it is converted with toString.
        data[ICON_POSITION_KEY]?.toString()?.let { setIconPosition(it) }
    }

    private fun setIconPosition(position: String) {
        // Only the left compound drawable (index 0) is read, so drawables currently at top, right
        // or bottom are dropped. For example, "top" moves the left drawable up and clears the
        // other three. If there is no left drawable, all four become null.
        val drawables = button.compoundDrawables[0]
        var left: Drawable? = null
        var top: Drawable? = null
        var right: Drawable? = null
        var bottom: Drawable? = null
        when (position) {
            LEFT_POSITION -> left = drawables
            TOP_POSITION -> top = drawables
            RIGHT_POSITION -> right = drawables
            BOTTOM_POSITION -> bottom = drawables
            else -> left = drawables
        }
        // The intrinsic-bounds variant sizes the drawable from its own dimensions.
        button.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

}
