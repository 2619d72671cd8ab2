/*
 * Combines two EditText fields and a clear icon into one range input whose background shows focus
 * and error state. Each field's text watcher writes its text, with spaces removed, into a two-slot
 * array, notifies the change listener and shows or hides the clear icon, so callers read values
 * from the array rather than from the fields. One focus listener, shared by both fields, repaints
 * the background and forwards the event. onShowError and onHideError set a flag that keeps the
 * error background ahead of focus styling.
 */
package kz.dalbebex.customviews.rangeinput

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.dalbebex.R
import kz.dalbebex.customviews.labelerrorlayout.ErrorView
import kz.dalbebex.customviews.textinput.EditTextNextActionListener
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.inflate
import kz.dalbebex.extensions.visible
import kz.dalbebex.ui.widget.DecimalSpacesTextWatcher
import kz.dalbebex.utils.AbstractTextWatcher

private const val SPACE_STRING_VALUE = " "

private const val EMPTY_STRING_VALUE = ""

private const val DEFAULT_VALUE = 0

// Child positions inside customview_range_input layout
private const val FROM_EDIT_TEXT_POSITION = 0

private const val TO_EDIT_POSITION = 2

private const val CLEAR_IMAGE_VIEW_POSITION = 3

private const val FROM_VALUE_INDEX = 0

private const val TO_VALUE_INDEX = 1

class RangeInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ErrorView {

    /**
     * Read by the focus handlers so that a focus change cannot paint over a visible error.
     */
    private var isErrorShown = false

    private lateinit var fromEditText: EditText
    private lateinit var toEditText: EditText
    private lateinit var clearImageView: ImageView

    /**
     * Slot 0 holds the "from" text and slot 1 the "to" text; the value getter returns this same
     * array, not a copy.
     */
    private val valueArray = Array(2) { EMPTY_STRING_VALUE }

    private var rangeInputChangeListener: RangeInputChangeListener? = null
    private var rangeInputFocusChangeListener: RangeInputFocusChangeListener? = null

    private val decimalSpacesTextWatcher = DecimalSpacesTextWatcher()
    /**
     * Both fields share this listener, so the background follows whichever field's focus event
     * arrived last.
     */
    private val editTextFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        if (hasFocus) setFocusedBackground() else setNoFocusBackground()
        rangeInputFocusChangeListener?.onFocusChanged(view, hasFocus)
    }

    init {
        // Must run before initView, which finds the inflated children by position.
        inflateView()
        initView()
    }

    override fun onShowError() {
        isErrorShown = true
        setErrorBackground()
    }

    /**
     * Restores the default background even if a field has focus; the focused background comes back
     * only on the next focus change.
     */
    override fun onHideError() {
        isErrorShown = false
        setDefaultBackground()
    }

    override fun isErrorShown(): Boolean {
        return isErrorShown
    }

    val value: Array<String>
        get() = valueArray

    val fromStringValue: String
        get() = valueArray[FROM_VALUE_INDEX]

    val toStringValue: String
        get() = valueArray[TO_VALUE_INDEX]

    /**
     * The array is written first, then setText fires the field watchers, which store the text
     * again with spaces removed and notify the listener; for example, setValue("1 000", "") ends
     * with "1000" and "".
     */
    fun setValue(from: String, to: String) {
        updateValue(from, to)
        updateView()
    }

    /**
     * Only the field text is cleared; the array is emptied by the watchers, which then hide the
     * clear icon once both slots are blank.
     */
    fun clearFields() {
        clearFromValue()
        clearToValue()
    }

    /**
     * The same watcher instance is attached to both fields, and disableDecimalDelimiter removes it
     * from both.
     */
    fun enableDecimalDelimiter() {
        fromEditText.addTextChangedListener(decimalSpacesTextWatcher)
        toEditText.addTextChangedListener(decimalSpacesTextWatcher)
    }

    fun disableDecimalDelimiter() {
        fromEditText.removeTextChangedListener(decimalSpacesTextWatcher)
        toEditText.removeTextChangedListener(decimalSpacesTextWatcher)
    }

    fun setInputType(inputType: Int) {
        fromEditText.inputType = inputType
        toEditText.inputType = inputType
    }

    fun setOnFromToTextChangeListener(listener: RangeInputChangeListener) {
        rangeInputChangeListener = listener
    }

    fun setOnFocusChangeListener(focusChangeListener: RangeInputFocusChangeListener) {
        rangeInputFocusChangeListener = focusChangeListener
    }

    private fun clearFromValue() {
        fromEditText.text.clear()
    }

    private fun clearToValue() {
        toEditText.text.clear()
    }

    private fun setFocusedBackground() {
        if (isErrorShown) setErrorBackground()
        else setBackgroundResource(R.drawable.customview_range_input_focused_bg)
    }

    private fun setDefaultBackground() {
        setBackgroundResource(R.drawable.customview_range_input_default_bg)
    }

    private fun setErrorBackground() {
        setBackgroundResource(R.drawable.customview_range_input_error_bg)
    }

    private fun setNoFocusBackground() {
        if (isErrorShown()) setErrorBackground()
        else setDefaultBackground()
    }


    /**
     * True for any text other than "0".
     */
    private fun isEditableAcceptable(editable: Editable) = editable.toString() != DEFAULT_VALUE.toString()

    private fun updateValue(from: String, to: String) {
        valueArray[FROM_VALUE_INDEX] = from
        valueArray[TO_VALUE_INDEX] = to
    }

    private fun updateView() {
        fromEditText.setText(fromStringValue)
        toEditText.setText(toStringValue)
    }

    private fun hideClearButton() {
        clearImageView.gone()
    }

    private fun showClearButton() {
        clearImageView.visible()
    }

    private fun getInputTextWatcher(valueIndex: Int): TextWatcher = object : AbstractTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            // A single leading zero is rejected
            if (editable.length == 1 && !isEditableAcceptable(editable)) {
                // The return skips storing, so typing a lone "0" never reaches the array or the
                // change listener, while "10" is kept.
                editable.clear()
                return
            }

            // Removing spaces means "1 000" is stored as "1000" whatever spaces the text contains.
            val s = editable.toString().replace(SPACE_STRING_VALUE, EMPTY_STRING_VALUE)
            valueArray[valueIndex] = s
            // Runs after the array update, so reading fromStringValue or toStringValue inside the
            // callback gives the new text.
            rangeInputChangeListener?.onValueChanged(this@RangeInput)

            // The clear icon stays visible while either slot has non-blank text.
            if (isValuesBlank()) hideClearButton()
            else showClearButton()
        }
    }

    private fun initView() {
        isFocusable = true

        setDefaultBackground()

        // Position 1 is skipped; if the layout's child order does not match these constants, the
        // casts throw.
        fromEditText = getChildAt(FROM_EDIT_TEXT_POSITION) as EditText
        toEditText = getChildAt(TO_EDIT_POSITION) as EditText
        clearImageView = getChildAt(CLEAR_IMAGE_VIEW_POSITION) as ImageView

        fromEditText.addTextChangedListener(getInputTextWatcher(FROM_VALUE_INDEX))
        toEditText.addTextChangedListener(getInputTextWatcher(TO_VALUE_INDEX))

        fromEditText.setOnEditorActionListener(EditTextNextActionListener)
        toEditText.setOnEditorActionListener(EditTextNextActionListener)

        fromEditText.onFocusChangeListener = editTextFocusChangeListener
        toEditText.onFocusChangeListener = editTextFocusChangeListener

        clearImageView.setOnClickListener {
            clearFields()
        }
    }

    private fun inflateView() = inflate(R.layout.customview_range_input, true)

    private fun isValuesBlank() = valueArray[FROM_VALUE_INDEX].isBlank() && valueArray[TO_VALUE_INDEX].isBlank()

}
