/*
 * Combines a title, a text input, a segment selector, an error line and a hint line into one
 * widget, configured in a single pass by setData. Typed text goes from the EditText to the
 * external text-changed listener and clears any shown error. A non-empty error hides the hint, and
 * setting a condition clears the error, so at most one of the two lines is shown at a time. When
 * grouping is on (phone input type or the data flag), a NumberWatcher is attached, the prefilled
 * text is formatted, the max length is converted through NumberFormatter, and getFilledText
 * returns the unformatted value.
 */
package kz.albevo.kolesadesign.input_with_segment

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.input.InputView
import kz.albevo.kolesadesign.input.ValidatableView
import kz.albevo.kolesadesign.input_with_segment.model.InputWithSegmentViewData
import kz.albevo.kolesadesign.segment.OnSegmentSelectListener
import kz.albevo.kolesadesign.segment.SegmentView
import kz.albevo.kolesadesign.utils.NumberFormatter
import kz.albevo.kolesadesign.utils.NumberWatcher
import kz.albevo.kolesadesign.utils.setTextAndVisibility
import kz.albevo.sdk.util.extension.view.clear
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.setMaxLength
import kz.albevo.sdk.util.extension.view.setOnTextChanged

/**
 * A view that has input and segment view while can handle it's logic interactions
 */
class InputWithSegmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ValidatableView, CustomizableConditionView {

    private val segmentView: SegmentView
    private val title: TextView
    private val editText: EditText
    private val inputView: InputView
    private val errorText: TextView
    private val hintText: TextView
    private var textChangedListener: OnInputWithSegmentTextChangedListener? = null

    /**
     * The watcher's callback is the no-op onTextChanged below, and the watcher is attached only
     * when grouping is enabled.
     */
    private val numberWatcher = NumberWatcher(::onTextChanged)
    private val numberFormatter = NumberFormatter()
    /**
     * Only handleDivideGroups sets this, and only to true. handleMaxSymbols, the prefill in
     * setData and getFilledText all read it, and nothing here resets it to false.
     */
    private var isDivideByGroups = false

    init {
        inflate(context, R.layout.layout_input_with_segment_view, this)
        segmentView = findViewById(R.id.layout_input_with_segment_segment_view)
        title = findViewById(R.id.layout_input_with_segment_title)
        inputView = findViewById(R.id.layout_input_with_segment_input_view)
        errorText = findViewById(R.id.layout_input_with_segment_error_text)
        hintText = findViewById(R.id.layout_input_with_segment_hint_text)
        editText = inputView.editText
        // Turns on the separate errorText line, since setError and clearError check this flag
        // before touching errorText.
        inputView.shouldShowTextErrors = true
        // Each reported text change goes to the external listener first and then clears any
        // visible error.
        editText.setOnTextChanged {
            textChangedListener?.onTextChanged(it)
            clearError()
        }
    }

    /**
     * Data setter function for setting all the information to the view
     */
    fun setData(data: InputWithSegmentViewData) {
        title.text = data.title
        editText.inputType = data.inputType
        editText.hint = data.hint
        editText.isSingleLine = true
        segmentView.submitItems(data.segmentViewData)
        // This must run before handleMaxSymbols and the prefill, because both of them read the
        // isDivideByGroups flag set here.
        handleDivideGroups(data.shouldDivideByGroups, data.inputType)
        handleMaxSymbols(data.maxSymbols)
        if (isDivideByGroups) {
            editText.setText(numberFormatter.getFormattedNumber(data.prefilledText))
        } else {
            editText.setText(data.prefilledText)
        }
    }

    override fun setError(errorMessage: String) {
        // inputView gets only EMPTY_STRING, and the real message is shown in errorText below
        // instead.
        inputView.setError(EMPTY_STRING)
        // An empty message leaves both the hint and errorText as they were.
        if (inputView.shouldShowTextErrors && errorMessage.isNotEmpty()) {
            hintText.gone()
            errorText.setTextAndVisibility(errorMessage)
        }
    }

    override fun setWarning(warningMessage: String) {
        inputView.setWarning(warningMessage)
    }

    override fun clearError() {
        inputView.clearError()
        if (inputView.shouldShowTextErrors) {
            errorText.gone()
            errorText.clear()
        }
    }

    override fun setConditionView(conditionText: String) {
        // Clearing first removes any visible error before the hint text is shown.
        clearError()
        hintText.setTextAndVisibility(conditionText)
    }

    /**
     * A function for handling onSegmentSelectListener internally and externally
     */
    fun setOnSegmentSelectListener(onSegmentSelectListener: OnSegmentSelectListener?) {
        segmentView.setOnSegmentSelectListener(onSegmentSelectListener)
    }

    /**
     * A function for handling onTextChangedListener internally and externally
     */
    fun setOnTextChangedListener(textChangedListener: OnInputWithSegmentTextChangedListener?) {
        this.textChangedListener = textChangedListener
    }

    /**
     * Get the current text in the inputText
     *
     * @return text in the inputText
     */
    fun getFilledText(): String {
        // In grouped mode the displayed text goes through getUnformattedNumber, so callers receive
        // the value without formatting.
        return if (!isDivideByGroups) {
            editText.text.toString()
        } else {
            numberFormatter.getUnformattedNumber(editText.text.toString())
        }
    }

    /**
     * Get the current selected segment index
     *
     * @return index of selected segment item
     */
    fun getSelectedSegmentIndex(): Int {
        return segmentView.selectedSegmentIndex
    }

    private fun handleDivideGroups(shouldDivideByGroups: Boolean, inputType: Int) {
        // A phone input type turns on grouping even when shouldDivideByGroups is false.
        if (inputType == InputType.TYPE_CLASS_PHONE || shouldDivideByGroups) {
            editText.addTextChangedListener(numberWatcher)
            isDivideByGroups = true
        }
    }

    private fun handleMaxSymbols(maxSymbols: Int) {
        // NO_MAX_SYMBOLS is 0, so a zero or negative maxSymbols sets no length limit here.
        if (maxSymbols > NO_MAX_SYMBOLS) {
            val acutalMaxSymbols =
                if (isDivideByGroups) numberFormatter.getFormattedLength(maxSymbols) else maxSymbols
            editText.setMaxLength(acutalMaxSymbols)
        }
    }

    /**
     * This ignores the text, so external listeners learn of edits only through the editText
     * callback registered in init.
     */
    private fun onTextChanged(text: String) = Unit
}
