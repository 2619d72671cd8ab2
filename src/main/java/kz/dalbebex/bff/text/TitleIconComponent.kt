/*
 * Shows a title with a tappable icon button that fires the model's target actions. loadView
 * inflates the layout and caches both views. configureViewWithModel sets the icon, click handler
 * and background, then applies the attributes to the root and to the title. The action performer
 * reference is a lateinit set from outside and must be assigned before a tap.
 */
package kz.dalbebex.bff.text

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureBackground
import kz.albevo.bff.ui.getDrawableIdentifier
import kz.dalbebex.R

private const val TITLE_COLOR_KEY = "title_color"

@Deprecated("Use other customizable components, like RowComponent, CardComponent")
class TitleIconComponent : BffComponent, BffComponentActionPerformer {
    override lateinit var view: View
    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>
    private lateinit var titleTextView: TextView
    private lateinit var targetImageView: ImageButton

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.component_title_icon, parentView, false).apply {
                titleTextView = findViewById(R.id.title)
                targetImageView = findViewById(coil.base.R.id.icon)
            }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        configureTargetImage(model)
        model.attributes?.let { attrs ->
            view.configureAttributes(attrs)

            titleTextView.configureAttributes(attrs)
        }
    }

    private fun configureTargetImage(componentModel: BffComponentModel) {
        // The drawable is looked up by identifier; without an icon image the button keeps its
        // previous drawable.
        componentModel.iconImage?.let {
            val drawableId = targetImageView.getDrawableIdentifier(it.identifier)
            targetImageView.setImageResource(drawableId)
        }

        // The listener is installed even with no icon or target; then a tap does nothing.
        targetImageView.setOnClickListener {
            componentModel.target?.actionIdentifiers?.forEach { actionId ->
                actionPerformerRef.get()?.performAction(actionId, componentModel)
            }
        }

        // Runs before the root's configureAttributes call.
        componentModel.attributes?.let { view.configureBackground(it) }
    }
}
