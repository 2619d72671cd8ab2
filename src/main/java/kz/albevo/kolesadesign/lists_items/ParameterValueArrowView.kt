/*
 * A list row that shows a parameter label, a value, an optional trailing arrow and an error or
 * warning line, all filled through the single setData method. Any setData argument left null keeps
 * the current state, so callers can change one part at a time. The ValidatableView methods all
 * pass an error text into setData. handleErrorVisibility then swaps the value and arrow for the
 * error group, and it uses the remembered arrow flag to restore the arrow correctly afterwards.
 * The views are looked up lazily, after init has inflated the layout.
 */
package kz.albevo.kolesadesign.lists_items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.input.ValidatableView
import kz.albevo.sdk.util.extension.getColorCompat
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.inflateToRoot
import kz.albevo.sdk.util.extension.view.show

private const val EMPTY_STRING = ""

class ParameterValueArrowView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ValidatableView {

    private val parameterView: TextView by lazy { findViewById(R.id.layout_parameter_value_arrow_text) }
    private val valueView: TextView by lazy { findViewById(R.id.layout_parameter_value_arrow_value) }
    private val errorTextView: TextView by lazy { findViewById(R.id.layout_parameter_value_error_text) }
    private val arrowView: ImageView by lazy { findViewById(R.id.layout_parameter_value_arrow_icon) }
    private val errorGroup: View by lazy { findViewById(R.id.layout_parameter_value_error_group) }
    // These views are hidden while an error is shown; the parameter label is not in this list, so
    // it stays visible next to the error.
    private val parameterGroup: List<View> by lazy { listOf(valueView, arrowView) }
    private val regularParameterColor by lazy { context.getColorCompat(R.color.text_primary) }
    private val accentParameterColor by lazy { context.getColorCompat(R.color.blue_primary) }
    // Keeps the last shouldShowArrow choice, because showing parameterGroup after an error would
    // otherwise make a hidden arrow visible again.
    private var isArrowIconVisible: Boolean = true

    init {
        inflateToRoot(R.layout.layout_parameter_value_arrow_view)
    }

    override fun setError(errorMessage: String) = setData(errorText = errorMessage)

    // A warning uses the same text view and visibility handling as an error, so the two look
    // alike.
    override fun setWarning(warningMessage: String) = setData(errorText = warningMessage)

    // An empty string is needed rather than null, because setData skips a null errorText, while an
    // empty one hides the error group.
    override fun clearError() = setData(errorText = EMPTY_STRING)

    fun setData(
        parameterText: CharSequence? = null,
        valueText: CharSequence? = null,
        shouldShowArrow: Boolean? = null,
        clickListener: OnClickListener? = null,
        isAccentColor: Boolean? = null,
        errorText: String? = null,
        @ColorRes arrowColorRes: Int? = null
    ) {
        parameterText?.also {
            parameterView.text = it
        }

        valueText?.also {
            valueView.text = it
        }

        // The flag is updated together with the view so that handleErrorVisibility can honour this
        // choice later.
        shouldShowArrow?.also {
            if (it) {
                isArrowIconVisible = true
                arrowView.show()
            } else {
                isArrowIconVisible = false
                arrowView.gone()
            }
        }

        clickListener?.also {
            this.setOnClickListener(it)
        }

        isAccentColor?.also {
            if (it) {
                parameterView.setTextColor(accentParameterColor)
            } else {
                parameterView.setTextColor(regularParameterColor)
            }
        }

        // Any non-null text, even an empty one, updates both the text and the visibility of the
        // error group.
        errorText?.also {
            errorTextView.text = it
            handleErrorVisibility(it)
        }

        arrowColorRes?.also {
            arrowView.setColorFilter(context.getColorCompat(it))
        }
    }

    private fun handleErrorVisibility(errorText: String) {
        when {
            errorText.isEmpty() -> {
                errorGroup.gone()
                parameterGroup.show()

                // Example: after setData(shouldShowArrow = false), then setError("x"), then
                // clearError(), parameterGroup.show() makes the arrow visible and this check hides
                // it again.
                if (!isArrowIconVisible) {
                    arrowView.gone()
                }
            }
            else -> {
                // A non-empty message hides the value and the arrow whatever isArrowIconVisible
                // holds, and leaves the flag unchanged.
                errorGroup.show()
                parameterGroup.gone()
            }
        }
    }
}
