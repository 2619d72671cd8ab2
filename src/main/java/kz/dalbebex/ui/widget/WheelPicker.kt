package kz.dalbebex.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.NumberPicker

/**
 * A scrolling wheel of text values (hours or minutes of the time chooser); [value] is the text
 * currently selected.
 */
class WheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val numberPicker = NumberPicker(context).apply {
        descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
    }

    private var values: List<String> = emptyList()

    init {
        addView(numberPicker, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * The selected text, or an empty string while there are no values.
     */
    val value: String
        get() = values.getOrNull(numberPicker.value).orEmpty()

    /**
     * Replaces the wheel's values; the first one is selected.
     */
    fun setValues(values: List<String>) {
        this.values = values
        // The displayed values are cleared first, as NumberPicker checks them against the range.
        numberPicker.displayedValues = null
        numberPicker.minValue = 0
        numberPicker.maxValue = (values.size - 1).coerceAtLeast(0)
        numberPicker.displayedValues = values.takeIf { it.isNotEmpty() }?.toTypedArray()
        numberPicker.value = 0
    }

    /**
     * Selects [value] when the wheel has it; otherwise the selection stays.
     */
    fun setSelectedValue(value: String) {
        val index = values.indexOf(value)
        if (index >= 0) numberPicker.value = index
    }
}
