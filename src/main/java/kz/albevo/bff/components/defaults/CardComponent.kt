/*
 * Shows a single TextView, not a container, sized to wrap content with LinearLayout params. Each
 * configure call merges the model with the previous one. It then sets the text from the "text"
 * attribute, applies a nested "title" attribute map to the same view, and adds an optional icon.
 * The class is open, and subclasses reach the view through titleTextView and configureCustomTitle.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureIcon
import kz.albevo.bff.utilities.mergeComponentModel

private const val TITLE_KEY = "title"

private const val TEXT_KEY = "text"

/**
 * Default implementation for a Card
 */
open class CardComponent : BffComponent {
    override lateinit var view: View

    protected lateinit var titleTextView: TextView

    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // titleTextView and view are the same object, so styling one styles the other.
        titleTextView = view as TextView
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        val finalModel = recycledComponentModel.let { recycledModel ->
            recycledModel?.let { mergeComponentModel(it, model) }
        } ?: model
        recycledComponentModel = finalModel

        // Any value type is turned into a string, for example 5 becomes "5". A missing key leaves
        // the text from an earlier call in place.
        finalModel.attributes[TEXT_KEY]?.let { titleTextView.text = it.toString() }
        configureCustomTitle(finalModel.attributes)

        finalModel.iconImage?.let {
            titleTextView.configureIcon(finalModel.attributes, it)
        }
    }

    /**
     * Subclasses can call this with their own attribute map. Only the map stored under "title" is
     * applied.
     */
    protected fun configureCustomTitle(customData: Map<String, Any>) {
        // The "title" value must be a Map or absent. Any other type makes this cast throw.
        val titleData = customData[TITLE_KEY] as Map<String, Any>?
        titleData?.let { titleTextView.configureAttributes(it) }
    }
}
