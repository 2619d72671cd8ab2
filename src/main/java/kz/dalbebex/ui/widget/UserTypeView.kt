package kz.dalbebex.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * One choice of the seller type (specialist or company) on the contacts screen. It checks like a
 * radio button; every change of the checked state, made by a tap or from code, is reported to the
 * listener together with this view, so one listener can tell the choices apart by id.
 */
class UserTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    interface OnCheckedChangeListener {
        fun onUserTypeRadioChanged(view: View, isChecked: Boolean)
    }

    fun setOnCheckedChangedListener(listener: OnCheckedChangeListener?) {
        setOnCheckedChangeListener { buttonView, isChecked ->
            listener?.onUserTypeRadioChanged(buttonView, isChecked)
        }
    }
}
