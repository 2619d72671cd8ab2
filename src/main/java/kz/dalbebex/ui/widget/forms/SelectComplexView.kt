/*
 * A clickable form row that shows a label and the name of a selected complex, and reports the
 * complex id as its post parameter value. setData supplies the label and identifier, and setValue
 * accepts only SelectedComplexData. A click hands the current selection to the listener registered
 * through setSelectComplexViewListener; the selection is null until setValue has run.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.post.presentation.PostParameter

class SelectComplexView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), PostParameter {
    
    private val labelTextView: TextView
    private val valueTextView: TextView

    private var data: SelectComplexViewData? = null
    private var listener: SelectComplexViewListener? = null

    private var selectedComplexData: SelectedComplexData? = null

    init {
        inflateToRoot(R.layout.widget_select_complex_view)
        labelTextView = findViewById(R.id.widget_select_complex_view_label)
        valueTextView = findViewById(R.id.widget_select_complex_view_value)
        // The listener is read at click time, so it can be set or replaced after init.
        setOnClickListener { listener?.onSelectComplexViewClicked(selectedComplexData) }
    }

    /**
     * Empty string until setData has run.
     */
    override fun getIdentifier(): String = data?.id ?: ""

    override fun setValue(value: Any) {
        // Values of any other type are silently ignored, keeping the previous selection.
        if (value !is SelectedComplexData) return
        selectedComplexData = value
        valueTextView.text = value.complexName
    }

    /**
     * Falls back to an empty string when nothing is selected, so this never returns null.
     */
    override fun getValue(): Any? = selectedComplexData?.complexId ?: ""

    fun setData(data: SelectComplexViewData) {
        this.data = data
        labelTextView.text = data.label
    }

    fun setSelectComplexViewListener(listener: SelectComplexViewListener?) {
        this.listener = listener
    }
}
