/*
 * Wraps a text label and a radio button in one row that exposes the button's checked state,
 * listeners and tag as its own. Clicks on either the row or the button go to the same listener.
 * Tag calls are routed to the button, so a listener handed the button can read the tag set on the
 * row. In the layout editor a sample label is filled in.
 */
package kz.albevo.kolesadesign.choice

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.setTextSizeDimen

class ChoiceLabelView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val labelView: TextView
    private val radioButton: RadioButton

    init {
        inflate(context, R.layout.layout_choice_label_view, this)

        labelView = findViewById(R.id.layout_choice_label_view_title)
        radioButton = findViewById(R.id.layout_choice_label_view_radio_btn)

        if (isInEditMode) {
            fillInEditData()
        }
    }

    override fun setOnClickListener(clickListener: OnClickListener?) {
        super.setOnClickListener(clickListener)
        radioButton.setOnClickListener(clickListener)
    }

    fun setLabelText(label: CharSequence, textSize: Int) {
        labelView.text = label
        // textSize is a dimension resource id, not a raw size.
        labelView.setTextSizeDimen(textSize)
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        radioButton.setOnCheckedChangeListener(listener)
    }

    fun toggle() {
        radioButton.toggle()
    }

    fun setChecked(isChecked: Boolean) {
        radioButton.isChecked = isChecked
    }

    fun isChecked(): Boolean {
        return radioButton.isChecked
    }

    override fun setTag(tag: Any?) {
        radioButton.tag = tag
    }

    override fun getTag(): Any {
        return radioButton.tag
    }
}

private fun ChoiceLabelView.fillInEditData() {
    setLabelText("Some title", R.dimen.text_size_16x)
}
