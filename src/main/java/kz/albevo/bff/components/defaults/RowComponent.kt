/*
 * Builds a vertical row with a title and an optional subtitle, both driven by the model's
 * attribute map. loadView creates the LinearLayout and its two TextViews, so it must run before
 * configureViewWithModel fills them from the model merged with the one kept earlier. Text,
 * per-view styles, layout weight, the row's own attributes, the click target and the title icon
 * are applied in that order. The click listener reads the lateinit action performer reference only
 * when the row is tapped.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.R
import java.lang.ref.WeakReference
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentActionPerformer
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.image.BffIcon
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureIcon
import kz.albevo.bff.ui.configureWeightInLinearLayout
import kz.albevo.bff.utilities.mergeComponentModel

/**
 * Attribute keys for the title text and for the subtitle text, which is parsed as HTML.
 */
private const val TEXT_KEY = "text"
private const val SUBTITLE_TEXT_KEY = "subtitle_text"
/**
 * Keys whose values are nested attribute maps that are applied only to the title view or only to
 * the subtitle view.
 */
private const val TITLE_KEY = "title"
private const val SUBTITLE_KEY = "subtitle"

open class RowComponent : BffComponent, BffComponentActionPerformer {

    override lateinit var view: View

    override lateinit var actionPerformerRef: WeakReference<BffActionPerformer>

    /**
     * Open to subclasses, but both views exist only after loadView has run.
     */
    protected lateinit var titleTextView: TextView
    protected lateinit var subtitleTextView: TextView

    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
            it.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        titleTextView = TextView(context).also {
            it.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        subtitleTextView = TextView(context).also {
            it.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        (view as LinearLayout).addView(titleTextView)
        (view as LinearLayout).addView(subtitleTextView)
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        val computedModel = recycledComponentModel?.mergeComponentModel(model) ?: model
        recycledComponentModel = computedModel

        // The subtitle is hidden on every configuration and shown again only when the merged
        // attributes contain subtitle text.
        subtitleTextView.visibility = View.GONE
        computedModel.attributes.let { attributes ->
            // configure text
            attributes[TEXT_KEY]?.let {
                // The title keeps its previous text when the text key is absent, unlike the
                // subtitle, which is hidden.
                titleTextView.text = it.toString()
            }

            attributes[SUBTITLE_TEXT_KEY]?.let {
                // The subtitle is rendered as HTML, so "<b>Due</b> today" shows its first word in
                // bold.
                subtitleTextView.text = Html.fromHtml(it.toString())
                subtitleTextView.visibility = View.VISIBLE
            }

            // configure custom views
            configureCustomTitle(attributes)
            configureCustomSubtitle(attributes)

            // configure style
            (view as LinearLayout).configureWeightInLinearLayout(attributes)
            (view as View).configureAttributes(attributes)
        }

        // configure target
        computedModel.target?.let {
            // With a null target, no click listener and no selectable background are installed.
            handleTarget(computedModel)
        }

        // configure icon
        computedModel.iconImage?.let { icon ->
            setupIcon(computedModel.attributes, icon)
        }
    }

    private fun handleTarget(computedModel: BffComponentModel) {
        view.setOnClickListener {
            // Each action identifier is performed in list order with the merged model captured at
            // configuration time, and if the performer has been garbage collected, a tap does
            // nothing.
            computedModel.target?.actionIdentifiers?.forEach { actionIdentifier ->
                (actionPerformerRef.get() as BffActionPerformer?)?.performAction(
                    actionIdentifier,
                    computedModel)
            }
        }
        // This runs after configureAttributes, so the selectable background replaces any
        // background that the attributes set.
        makeViewAnimateOnClick(view)
    }

    /**
     * The title key must hold a nested map: a missing key is skipped, but a value of any other
     * type makes the cast throw.
     */
    protected fun configureCustomTitle(customData: Map<String, Any>) {
        (customData[TITLE_KEY] as Map<String, Any>?)?.let { attributes ->
            titleTextView.configureAttributes(attributes)
        }
    }

    protected fun configureCustomSubtitle(customData: Map<String, Any>) {
        (customData[SUBTITLE_KEY] as Map<String, Any>?)?.let { attributes ->
            subtitleTextView.configureAttributes(attributes)
        }
    }

    private fun setupIcon(customData: Map<String, Any>, icon: BffIcon) {
        // The icon goes on the title view rather than on the row container, and the row's full
        // attribute map is passed along with it.
        titleTextView.configureIcon(customData, icon)
    }

    private fun makeViewAnimateOnClick(view: View) {
        // use the theme's selectable item background as click feedback
        val typedArray = view.context.obtainStyledAttributes(intArrayOf(
            R.attr.selectableItemBackground))
        // Only one attribute is requested, so it sits at index 0, and if the theme lacks it, id 0
        // is passed, which clears the background.
        view.setBackgroundResource(typedArray.getResourceId(0, 0))
        // The TypedArray must be recycled after it is read so the framework can reuse it.
        typedArray.recycle()
    }
}
