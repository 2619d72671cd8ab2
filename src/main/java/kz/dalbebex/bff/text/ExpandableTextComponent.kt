/*
 * Shows a description cut to six lines with an ellipsis, plus a button that toggles between the
 * cut text and the full text. loadView must run first, because it fills the lateinit views that
 * configureViewWithModel uses. Configuring reads the description, expand label and collapse label
 * from the model attributes, shows the collapsed text and then installs the click handler. The
 * handler picks its action by comparing the button's current text with the stored labels. Whether
 * the button is shown at all is decided only after layout, once the line count is known.
 */
package kz.dalbebex.bff.text

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.legacy.widget.Space

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.configureText
import kz.dalbebex.R
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

private const val DESCRIPTION_KEY = "description"
private const val COLLAPSE_KEY = "collapse"
private const val DESCRIPTION_TEXT_KEY = "description_text"
private const val EXPAND_TEXT_KEY = "expand_text"
private const val COLLAPSE_TEXT_KEY = "collapse_text"

/**
 * Lines kept while collapsed; text that lays out to more lines than this is cut and gets the
 * toggle.
 */
private const val MAX_LINES = 6
private const val ELLIPSIZE = "..."

class ExpandableTextComponent : BffComponent {

    override lateinit var view: View
    private lateinit var descriptionTextView : TextView
    private lateinit var toggleButton: Button
    private lateinit var bottomSpace: Space
    private var expandText: String = ""
    private var collapseText: String = ""
    private var descriptionText: String = ""

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.component_expandable_text, parentView, false)
        descriptionTextView = view.findViewById(R.id.component_expandable_text_description)
        toggleButton = view.findViewById(R.id.component_expandable_text_toggle)
        bottomSpace = view.findViewById(R.id.component_expandable_text_bottom_space)
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        configureCustomDescription(model.attributes)
        configureCustomToggle(model.attributes)
        view.configureAttributes(model.attributes)
        setupToggleButton(model.attributes)
    }

    private fun setupToggleButton(data: Map<String, Any>) {
        @Suppress("UNCHECKED_CAST")
        val descriptionData = data[DESCRIPTION_KEY] as Map<String, Any>? ?: emptyMap()
        // When the button text matches neither label, a click does nothing. When both labels are
        // equal, the expand branch is always taken.
        toggleButton.setOnClickListener {
            when(toggleButton.text) {
                expandText -> {
                    setDescriptionExpanded(descriptionData)
                    toggleButton.text = collapseText
                }
                collapseText -> {
                    setDescriptionCollapsed(descriptionData)
                    toggleButton.text = expandText
                }
            }
        }
    }

    /**
     * The collapsed text is shown from here, before configureCustomToggle reads the labels; the
     * toggle's visibility is set later by the posted check.
     */
    private fun configureCustomDescription(data: Map<String, Any>) {
        @Suppress("UNCHECKED_CAST")
        (data[DESCRIPTION_KEY] as Map<String, Any>?)?.let {
            descriptionTextView.configureAttributes(it)
        }
        (data[DESCRIPTION_TEXT_KEY])?.let {
            descriptionText = it.toString()
        }

        // A model without a description map sets the text with no description attributes.
        @Suppress("UNCHECKED_CAST")
        val descriptionAttributes = data[DESCRIPTION_KEY] as Map<String, Any>? ?: emptyMap()
        setDescriptionCollapsed(descriptionAttributes)
    }

    /**
     * Without expand_text the button keeps its current text, so a click may match neither label.
     */
    private fun configureCustomToggle(data: Map<String, Any>) {
        @Suppress("UNCHECKED_CAST")
        (data[COLLAPSE_KEY] as Map<String, Any>?)?.let {
            toggleButton.configureAttributes(it)
        }
        (data[EXPAND_TEXT_KEY])?.let {
            expandText = it.toString()
            toggleButton.text = expandText
        }
        (data[COLLAPSE_TEXT_KEY])?.let {
            collapseText = it.toString()
        }
    }

    /**
     * Shows the full text without re-measuring, so the toggle stays visible and the ellipsis goes
     * away.
     */
    private fun setDescriptionExpanded(attributes: Map<String, Any>) {
        descriptionTextView.configureText(attributes, descriptionText)
    }

    private fun setDescriptionCollapsed(attributes: Map<String, Any>) {
        descriptionTextView.configureText(attributes, descriptionText)
        // Posted so that lineCount and layout reflect the new text; read straight after
        // configureText they can still describe the old text, or layout can be null.
        descriptionTextView.post {
            if (descriptionTextView.lineCount > MAX_LINES) {
                // Cut the text at the end of the last allowed line, leaving room for the ellipsis
                val lineEndIndex = descriptionTextView.layout.getLineEnd(MAX_LINES - 1) - ELLIPSIZE.length - 1
                // The index comes from the laid-out text and is applied to descriptionText. If
                // line six ends at index 300, the cut is at 296, giving the first 296 characters
                // plus "...".
                val newText = descriptionText.substring(0, lineEndIndex) + ELLIPSIZE
                descriptionTextView.configureText(attributes, newText)
                // Lets links in the shortened text respond to taps.
                descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
                toggleButton.setVisible()
            } else {
                // Short text needs no toggle, and the bottom space is shown in its place.
                toggleButton.setGone()
                bottomSpace.setVisible()
            }
        }
    }
}
