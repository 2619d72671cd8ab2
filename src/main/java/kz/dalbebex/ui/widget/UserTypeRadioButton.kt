package kz.dalbebex.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * Radio button for the seller type (specialist or company) of the contacts step. Every change of
 * its checked state, by tap or from code, goes to the [OnCheckedChangeListener].
 */
class UserTypeRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    interface OnCheckedChangeListener {
        fun onUserTypeRadioChanged(view: View, isChecked: Boolean)
    }

    private var onCheckedChangedListener: OnCheckedChangeListener? = null

    fun setOnCheckedChangedListener(listener: OnCheckedChangeListener?) {
        onCheckedChangedListener = listener
    }

    override fun setChecked(checked: Boolean) {
        val isChanged = checked != isChecked
        super.setChecked(checked)
        // Null while the super constructor sets the initial state.
        if (isChanged) onCheckedChangedListener?.onUserTypeRadioChanged(this, checked)
    }
}
