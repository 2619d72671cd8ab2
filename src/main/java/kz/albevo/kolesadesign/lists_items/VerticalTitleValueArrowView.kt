/*
 * Shows a list row with a title, an optional value under it, and a trailing icon area whose mode
 * is chosen by IconState. The layout is inflated in init, and each child view is found lazily on
 * first use, so every lookup runs after inflation. setData applies only the arguments that are not
 * null. handleIcon then sets which icons are visible, and updateTextStyle restyles the title from
 * whatever text the value view now holds.
 */
package kz.albevo.kolesadesign.lists_items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.setTextSizeDimen
import kz.albevo.sdk.util.extension.getColorCompat
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.inflateToRoot
import kz.albevo.sdk.util.extension.view.show

class VerticalTitleValueArrowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView by lazy { findViewById<TextView>(R.id.layout_vertical_title_value_arrow_title) }
    private val valueView by lazy { findViewById<TextView>(R.id.layout_vertical_title_value_arrow_value) }
    private val arrowView by lazy { findViewById<ImageView>(R.id.layout_vertical_title_value_arrow_icon) }
    private val clearView by lazy { findViewById<View>(R.id.layout_vertical_title_value_clear_icon) }
    private val buttonLabelTextView by lazy { findViewById<TextView>(R.id.layout_vertical_title_value_arrow_button_label) }
    /**
     * Both colors are resolved once, at construction, and updateTextStyle switches the title
     * between them.
     */
    private val defaultTextColor = context.getColorCompat(R.color.text_primary)
    private val smallTextColor = context.getColorCompat(R.color.text_secondary)

    /**
     * Each state sets which of the arrow, clear and label views are shown. The label's text comes
     * separately, from setData's buttonLabel.
     */
    enum class IconState {
        Invisible,
        Arrow,
        ArrowWithLabel,
        Clear
    }

    init {
        inflateToRoot(R.layout.layout_vertical_title_value_arrow_view)
    }

    /**
     * A null argument leaves that text, icon state or listener as it was, so setData(valueText =
     * "x") keeps the earlier title and icon.
     */
    fun setData(
        titleText: String? = null,
        valueText: String? = null,
        iconState: IconState? = null,
        buttonLabel: String? = null,
        clickListener: Callback? = null
    ) {
        titleText?.let {
            titleView.text = it
        }

        valueText?.let {
            valueView.text = it
        }

        buttonLabel?.let {
            buttonLabelTextView.text = it
        }

        handleIcon(iconState)

        // One callback handles both the whole-row click and the clear icon click. A null listener
        // does not remove listeners set earlier.
        clickListener?.let { callback ->
            setOnClickListener { callback.onViewClick() }
            clearView.setOnClickListener { callback.onClearClick() }
        }

        updateTextStyle()
    }

    /**
     * Reads the value view's current text, not setData's argument, so a value set earlier still
     * counts. Empty value text hides the value and shows the title at 16x in the primary color.
     * Any other text shows the value and shrinks the title to 13x in the secondary color.
     */
    private fun updateTextStyle() {
        val text = valueView.text
        if (text.isEmpty()) {
            valueView.gone()
            titleView.setTextSizeDimen(R.dimen.text_size_16x)
            titleView.setTextColor(defaultTextColor)
        } else {
            valueView.show()
            titleView.setTextSizeDimen(R.dimen.text_size_13x)
            titleView.setTextColor(smallTextColor)
        }
    }

    private fun handleIcon(iconState: IconState?) {
        // A null state returns before any view changes, so the current icon setup stays.
        when (iconState ?: return) {
            IconState.Invisible -> {
                arrowView.gone()
                clearView.gone()
                buttonLabelTextView.gone()
            }
            IconState.Arrow -> {
                arrowView.show()
                arrowView.setImageDrawable(context.getDrawable(R.drawable.ic_arrow_right))
                clearView.gone()
                buttonLabelTextView.gone()
            }
            IconState.ArrowWithLabel -> {
                arrowView.show()
                // ArrowWithLabel uses the same image view as Arrow. It differs only in its
                // drawable and in showing the label.
                arrowView.setImageDrawable(context.getDrawable(R.drawable.ic_arrow_right_blue))
                clearView.gone()
                buttonLabelTextView.show()
            }
            IconState.Clear -> {
                arrowView.gone()
                clearView.show()
                buttonLabelTextView.gone()
            }
        }
    }

    interface Callback {
        fun onViewClick()
        fun onClearClick()
    }
}
