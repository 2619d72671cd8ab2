/*
 * Extends the row component with resized title and subtitle, a third description text added to the
 * root, and horizontal root padding. loadView builds on the views from super.loadView.
 * configureViewWithModel then hides the optional texts and shows each one only when its key is
 * present. It also styles the root and the description from the same attribute map.
 */
package kz.dalbebex.bff.text

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.defaults.RowComponent
import kz.albevo.bff.ui.configureAttributes
import kz.dalbebex.R

private const val TEXT_KEY = "text"
private const val SUBTITLE_TEXT_KEY = "subtitle_text"
private const val DESCRIPTION_TEXT_KEY = "description_text"
private const val DESCRIPTION_KEY = "description"

class FullTextComponent : RowComponent() {
    private lateinit var descriptionTextView: TextView

    override fun loadView(context: Context, parentView: ViewGroup) {
        super.loadView(context, parentView)
        val resources = context.resources
        // The vertical dimension becomes the bottom margin of all three texts, while the
        // horizontal padding goes only to the root.
        val paddingHorizontal =
            resources.getDimension(R.dimen.full_text_component_horizontal_padding).toInt()

        val paddingVertical =
            resources.getDimension(R.dimen.full_text_component_vertical_margin).toInt()

        val titleSize =
            resources.getDimension(R.dimen.full_text_component_title_size)

        val subtitleSize =
            resources.getDimension(R.dimen.full_text_component_subtitle_size)

        val descriptionSize =
            resources.getDimension(R.dimen.full_text_component_description_size)

        // Adjust title
        titleTextView.apply {
            // The dimensions are already in pixels, hence COMPLEX_UNIT_PX.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
            (layoutParams as LinearLayout.LayoutParams).apply {
                // The cast requires a LinearLayout parent, or it throws ClassCastException; only
                // the bottom margin is set.
                setMargins(0, 0, 0, paddingVertical)
            }
        }

        // Adjust subtitle
        subtitleTextView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize)
            (layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(0, 0, 0, paddingVertical)
            }
        }

        // create description
        descriptionTextView = TextView(context).apply {
            // The description is added last to the root, after the row's own children; the root
            // cast throws if super.loadView did not produce a LinearLayout.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, paddingVertical)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionSize)
        }

        // Adjust padding
        view.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)

        // Setup root view with description
        (view as LinearLayout).addView(descriptionTextView)
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        // The title keeps what super set unless "text" is present; a "description" value must be a
        // map, or the cast in configureCustomDescription throws, and it styles only the
        // description view.
        super.configureViewWithModel(model)

        // Initial setup
        subtitleTextView.isGone = true
        // Both start hidden on every configuration, so text from an earlier model does not stay
        // visible when the new attributes lack it.
        descriptionTextView.isGone = true

        // Configure root attributes
        model.attributes?.let { attrs ->
            // Main text
            attrs[TEXT_KEY]?.let { titleTextView.text = it.toString() }

            // Subtitle
            attrs[SUBTITLE_TEXT_KEY]?.let {
                subtitleTextView.setText(it.toString())
                subtitleTextView.isVisible = true
            }

            // Description text
            attrs[DESCRIPTION_TEXT_KEY]?.let {
                // Any non-null value shows, converted with toString.
                descriptionTextView.setText(it.toString())
                descriptionTextView.isVisible = true
            }

            // Set common root attributes
            view.configureAttributes(attrs)

            // Configure custom description attributes
            configureCustomDescription(customData = attrs)
        }
    }

    /**
     * Configure custom description attributes
     */
    @Suppress("UNCHECKED_CAST")
    private fun configureCustomDescription(customData: Map<String, Any?>) {
        (customData[DESCRIPTION_KEY] as Map<String, Any?>?)?.let { descriptionAttrs ->
            descriptionTextView.configureAttributes(descriptionAttrs)
        }
    }
}
