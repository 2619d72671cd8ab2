/*
 * Shows an error line with a button below it, stacked vertically from an inflated layout, and lets
 * callers set the text, the button label and the click handling in one call.
 */
package kz.albevo.kolesadesign.errorview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.setTextAndVisibility

class LoadListErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val errorTextView: TextView

    private val buttonView: TextView

    init {
        inflate(context, R.layout.layout_load_list_error, this)
        orientation = VERTICAL

        errorTextView = findViewById(R.id.layout_load_list_error_text)
        buttonView = findViewById(R.id.layout_load_list_error_button)
    }

    fun setData(
        errorText: String? = null,
        buttonText: String? = null,
        buttonClickListener: OnClickListener? = null
    ) {
        // Each null argument leaves that part untouched, so setData(buttonText = "Retry") keeps
        // any earlier error text and listener; passing null cannot clear a value.
        errorText?.let {
            errorTextView.text = it
        }
        buttonText?.let {
            buttonView.setTextAndVisibility(it)
        }
        buttonClickListener?.let {
            buttonView.setOnClickListener(it)
        }
    }
}
