/*
 * A row that shows a label, a value, an arrow icon and a divider. Label and value come from XML
 * attributes or from setters. Each setter stores into a field and then calls `reDrawView`, which
 * rewrites both texts and recolours the row from the selected flag. Colours and drawables load
 * lazily on the first redraw, which runs from init. Divider visibility is set directly and is not
 * part of the redraw.
 */
package kz.albevo.kolesadesign.post_parameters

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.getColorCompat
import kz.albevo.sdk.util.extension.getDrawableCompat
import kz.albevo.sdk.util.extension.view.setVisible

class ParameterSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val labelTextView: TextView
    private val valueTextView: TextView
    private val arrowIcon: ImageView
    private val dividerView: View

    private var labelText: String? = null
    private var valueText: String? = null

    /**
     * Lazy values are first read in `reDrawView` during init, after the context is available.
     */
    private val textPrimaryColor by lazy {
        context.getColorCompat(R.color.text_primary)
    }

    private val greyPrimaryColor by lazy {
        context.getColorCompat(R.color.grey_primary)
    }

    private val bluePrimaryColor by lazy {
        context.getColorCompat(R.color.blue_primary)
    }

    private val arrowRightGreyDrawable by lazy {
        context.getDrawableCompat(R.drawable.ic_arrow_right)
    }

    private val arrowRightBlueDrawable by lazy {
        context.getDrawableCompat(R.drawable.ic_arrow_right_blue)
    }

    /**
     * Defaults to true, so the first draw uses the primary label colour, a grey value and a grey
     * arrow.
     */
    private var isSelectedState = true

    init {
        inflate(context, R.layout.parameter_selector_view, this)

        labelTextView = findViewById(R.id.parameter_selector_view_label_text)
        valueTextView = findViewById(R.id.parameter_selector_view_value_text)
        arrowIcon = findViewById(R.id.parameter_selector_view_arrow_icon)
        dividerView = findViewById(R.id.parameter_selector_view_divider)

        // Attributes are read before the first redraw so that XML-provided texts show at once.
        setupAttributes(attrs)
        reDrawView()
    }

    fun setLabel(labelText: String?) {
        this.labelText = labelText
        reDrawView()
    }

    fun setValueText(valueText: String?) {
        this.valueText = valueText
        reDrawView()
    }

    fun setSelectedState(isSelectedState: Boolean) {
        this.isSelectedState = isSelectedState
        reDrawView()
    }

    fun setDividerVisibility(isVisible: Boolean) {
        dividerView.setVisible(isVisible)
    }

    /**
     * Reapplies every part from the fields, so the order of setter calls does not matter. The last
     * value set wins.
     */
    private fun reDrawView() {
        updateLabel()
        updateValueText()
        updateSelectedState()
    }

    private fun updateLabel() {
        labelTextView.text = labelText
    }

    private fun updateValueText() {
        valueTextView.text = valueText
    }

    /**
     * When not selected the label turns grey and the value and arrow turn blue. Example:
     * `setSelectedState(false)` gives the label `grey_primary`, the value `blue_primary` and the
     * blue arrow.
     */
    private fun updateSelectedState() {
        if (isSelectedState) {
            labelTextView.setTextColor(textPrimaryColor)
            valueTextView.setTextColor(greyPrimaryColor)
            setArrowIconDrawable(arrowRightGreyDrawable)
        } else {
            labelTextView.setTextColor(greyPrimaryColor)
            valueTextView.setTextColor(bluePrimaryColor)
            setArrowIconDrawable(arrowRightBlueDrawable)
        }
    }

    private fun setArrowIconDrawable(imageDrawable: Drawable?) {
        arrowIcon.setImageDrawable(imageDrawable)
    }

    /**
     * Reads the `SelectPostParameterView` styleable and only fills fields. The redraw in init then
     * pushes them into the views.
     */
    private fun setupAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SelectPostParameterView,
            0, 0
        )
        labelText = typedArray.getString(R.styleable.SelectPostParameterView_labelText)
        valueText = typedArray.getString(R.styleable.SelectPostParameterView_valueText)
        typedArray.recycle()
    }
}
