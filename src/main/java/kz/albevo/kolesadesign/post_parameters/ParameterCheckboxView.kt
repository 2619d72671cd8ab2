/*
 * A vertical layout that puts a checkbox above an error text line. The label comes from the XML
 * `labelText` attribute or from `setLabel`, and the checked state and listener go straight through
 * to the inner checkbox. Error text is held in a field that `updateErrorState` turns into the
 * error view's visibility. That field is packed into a Bundle on save and read back on restore, so
 * the error survives recreation.
 */
package kz.albevo.kolesadesign.post_parameters

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R

private const val BASE_SAVED_STATE_KEY = "baseSavedState"
private const val ERROR_TEXT_KEY = "errorText"

class ParameterCheckboxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val checkBox: CheckBox
    private val errorTextView: TextView

    /**
     * Null or blank means no error is shown. This field, not the TextView, is what gets saved and
     * restored.
     */
    private var errorText: String? = null

    init {
        inflate(context, R.layout.parameter_checkbox_view, this)
        orientation = VERTICAL
        checkBox = findViewById(R.id.parameter_checkbox_view_box)
        errorTextView = findViewById(R.id.parameter_checkbox_view_error_text)
        setupAttributes(attrs)
    }

    /**
     * Nests the superclass state inside a Bundle next to the error text, so
     * `onRestoreInstanceState` must read back the same two keys.
     */
    override fun onSaveInstanceState(): Parcelable {
        val savedState = Bundle()
        savedState.putParcelable(BASE_SAVED_STATE_KEY, super.onSaveInstanceState())
        savedState.putString(ERROR_TEXT_KEY, errorText)
        return savedState
    }


    /**
     * A state that is not a Bundle is dropped whole, including the superclass part.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable<AbsSavedState>(BASE_SAVED_STATE_KEY))
            errorText = state.getString(ERROR_TEXT_KEY)
            updateErrorState()
        }
    }

    fun setLabel(text: String?) {
        checkBox.text = text
    }

    fun setChecked(isChecked: Boolean) {
        checkBox.isChecked = isChecked
    }

    fun getIsChecked(): Boolean = checkBox.isChecked

    fun setErrorText(errorText: String?) {
        this.errorText = errorText
        updateErrorState()
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        checkBox.setOnCheckedChangeListener(listener)
    }

    /**
     * Example: null, "" or "  " leave the view GONE, while "Required" sets the text and makes it
     * VISIBLE. The early return is what skips the GONE line.
     */
    private fun updateErrorState() {
        errorText?.let { errorText ->
            if (errorText.isNotBlank()) {
                errorTextView.text = errorText
                errorTextView.visibility = View.VISIBLE
                return
            }
        }
        errorTextView.visibility = View.GONE
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // A view built from code with no attributes keeps an empty label until `setLabel` is
        // called.
        if (attrs == null) return
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ParameterCheckboxView,
            0, 0
        )
        setLabel(typedArray.getString(R.styleable.ParameterCheckboxView_labelText))
        typedArray.recycle()
    }
}
