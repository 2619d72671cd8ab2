/*
 * Compound input that inflates a label, an OutlinedEditText, an error icon and error text, an
 * end-icon tap area and a counter into a vertical layout. A few private fields drive these views.
 * Each setter writes its field and then calls updateLabel, updateError or updateCounter, which
 * redraw the views from the fields alone. The same three calls run at the end of init and after a
 * state restore, and the counter also reruns on every text change through its watcher. Label,
 * error, counter and enabled settings are saved to a Bundle and read back from it.
 */
package kz.albevo.kolesadesign.input

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.base.BaseTextWatcher

/**
 * Keys of the Bundle written by onSaveInstanceState and read by onRestoreInstanceState; both sides
 * must use the same key.
 */
private const val BASE_SAVED_STATE_KEY = "baseSavedState"
private const val COUNTER_MAX_LENGTH_KEY = "counterMaxLength"
/**
 * Filled as length/max, e.g. 11 characters with a max of 10 gives 11/10.
 */
private const val COUNTER_TEXT_FORMAT = "%s/%s"
private const val ERROR_TEXT_KEY = "errorText"
private const val IS_COUNTER_ENABLED_KEY = "isCounterEnabled"
private const val IS_COUNTER_OVERFLOW_KEY = "isCounterOverflow"
private const val IS_ENABLED_STATE_KEY = "isEnabledState"
private const val IS_ERROR_ENABLED_KEY = "isErrorEnabled"
private const val LABEL_TEXT_KEY = "labelText"
/**
 * Appended to the label of a required field.
 */
private const val REQUIRED_MARK = " *"

/**
 * Outlined text input with a label above, an optional required marker, error text and icon, an
 * end icon with its own click area and a symbol counter below. The inner field is an
 * [OutlinedEditText], so its outline follows the error state.
 */
class OutlinedInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val labelTextView: TextView
    private val inputEditText: OutlinedEditText
    private val errorIconImageView: ImageView
    private val iconEndClickableView: View
    private val errorTextView: TextView
    private val counterTextView: TextView

    /**
     * Source values for the views; change them through the setters so the matching update method
     * runs.
     */
    private var labelText: String? = null
    private var isRequired: Boolean = false
    private var errorText: String? = null
    private var isErrorEnabled: Boolean = false
    private var isCounterEnabled: Boolean = false
    /**
     * Zero means no limit, because updateCounter then never reports overflow.
     */
    private var counterMaxLength: Int = 0
    /**
     * Derived in updateCounter and left unchanged while the counter is disabled.
     */
    private var isCounterOverflow: Boolean = false

    /**
     * Keeps the counter in step with the text; added once and never removed.
     */
    private val counterTextWatcher = object : BaseTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            updateCounter()
        }
    }

    init {
        orientation = VERTICAL
        // Attaches the inflated children to this view, so the findViewById lookups below search
        // them.
        LayoutInflater.from(context).inflate(R.layout.outlined_input_view, this, true)

        labelTextView = findViewById(R.id.outlined_input_view_label_text)
        inputEditText = findViewById(R.id.outlined_input_view_input_edit_text)
        errorIconImageView = findViewById(R.id.outlined_input_view_error_icon_image)
        iconEndClickableView = findViewById(R.id.outline_input_end_icon_clickable_view)
        errorTextView = findViewById(R.id.outlined_input_view_error_text)
        counterTextView = findViewById(R.id.outlined_input_view_counter_text)

        // Added before the attributes are read, so any text set from here on updates the counter.
        inputEditText.addTextChangedListener(counterTextWatcher)
        // initAttrs writes some fields directly without redrawing, so the three update calls must
        // follow it.
        initAttrs(attrs, defStyleAttr)
        updateLabel()
        updateError()
        updateCounter()
    }

    fun setLabelText(text: String?) {
        labelText = text
        updateLabel()
    }

    /**
     * A required field shows a red asterisk after its label.
     */
    fun setRequired(isRequired: Boolean) {
        this.isRequired = isRequired
        updateLabel()
    }

    fun setLabelTextViewDoOnLayoutListener(block: (View) -> Unit) {
        // doOnLayout runs the block once: at once if the label is already laid out with no layout
        // pending, otherwise after the next layout.
        labelTextView.doOnLayout(block)
    }

    fun setLabelTextViewHeight(height: Int) {
        // Sets a fixed height in pixels, replacing any height given in the layout.
        labelTextView.updateLayoutParams { this.height = height }
    }

    fun setHintText(text: String?) {
        inputEditText.hint = text
    }

    fun setHintTextColor(@ColorInt color: Int) {
        inputEditText.setHintTextColor(color)
    }

    /**
     * Only stores the text; it shows while error mode is enabled.
     */
    fun setErrorText(text: String?) {
        errorText = text
        updateError()
    }

    fun getErrorText(): String? = errorText

    fun setErrorEnabled(isEnabled: Boolean) {
        isErrorEnabled = isEnabled
        updateError()
    }

    fun setErrorIconEnabled(isEnabled: Boolean) {
        // Also called from initAttrs, so the end padding is set during init even when the icon
        // stays hidden.
        errorIconImageView.isVisible = isEnabled
        // The icon sits over the end of the field, so the text keeps clear of it.
        val endPadding = if (isEnabled) {
            resources.getDimensionPixelSize(R.dimen.outlined_edit_text_padding_for_error_icon)
        } else {
            resources.getDimensionPixelSize(R.dimen.outlined_edit_text_horizontal_padding)
        }
        inputEditText.setPaddingRelative(
            inputEditText.paddingStart,
            inputEditText.paddingTop,
            endPadding,
            inputEditText.paddingBottom
        )
    }

    /**
     * Reports the error flag, not whether error text is visible.
     */
    fun isInErrorState(): Boolean = isErrorEnabled

    fun setDrawableEnd(drawable: Drawable?) {
        // Passing null removes the end drawable; the start, top and bottom drawables are cleared
        // on every call.
        inputEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * The clickable view covers the end icon; while it is gone, taps on the icon reach the field.
     */
    fun setIconEndClickableViewVisibility(isVisible: Boolean) {
        iconEndClickableView.isVisible = isVisible
    }

    fun setIconEndClickListener(listener: OnClickListener?) {
        iconEndClickableView.setOnClickListener(listener)
    }

    /**
     * Returns an empty string when the field has no text.
     */
    fun getInputText(): String = inputEditText.text?.toString().orEmpty()

    fun setInputText(text: String?) {
        inputEditText.setText(text)
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        // Watchers go to the inner field and run alongside the counter watcher, which stays
        // attached.
        inputEditText.addTextChangedListener(watcher)
    }

    fun removeTextChangedListener(watcher: TextWatcher) {
        inputEditText.removeTextChangedListener(watcher)
    }

    /**
     * The listener gets the inner edit text as its view.
     */
    fun addOnFocusChangeListener(listener: OnFocusChangeListener) {
        // There is a single listener slot: a new listener replaces the previous one, and
        // removeOnFocusChangeListener clears whichever is set.
        inputEditText.onFocusChangeListener = listener
    }

    fun removeOnFocusChangeListener() {
        inputEditText.onFocusChangeListener = null
    }

    fun setInputFilters(filters: Array<InputFilter>) {
        // Replaces the field's whole filter array; the counter does not cap input, it only changes
        // color on overflow.
        inputEditText.filters = filters
    }

    fun setSingleLine(isSingleLine: Boolean) {
        inputEditText.isSingleLine = isSingleLine
    }

    fun setLines(lines: Int) {
        inputEditText.setLines(lines)
    }

    fun setInputType(inputType: Int) {
        inputEditText.inputType = inputType
    }

    fun setImeOptions(imeOptions: Int) {
        inputEditText.imeOptions = imeOptions
    }

    fun setCounterMaxLength(maxLength: Int) {
        counterMaxLength = maxLength
        updateCounter()
    }

    fun setCounterEnabled(isEnabled: Boolean) {
        isCounterEnabled = isEnabled
        updateCounter()
    }

    override fun setEnabled(enabled: Boolean) {
        // A ViewGroup does not pass enabled to its children by itself, so only the field and label
        // are switched here.
        super.setEnabled(enabled)
        inputEditText.isEnabled = enabled
        labelTextView.isEnabled = enabled
    }

    override fun onSaveInstanceState(): Parcelable =
        Bundle().apply {
            // The base state is nested under its own key so the superclass gets back exactly what
            // it produced.
            putParcelable(BASE_SAVED_STATE_KEY, super.onSaveInstanceState())
            putString(LABEL_TEXT_KEY, labelText)
            putString(ERROR_TEXT_KEY, errorText)
            putBoolean(IS_ERROR_ENABLED_KEY, isErrorEnabled)
            putBoolean(IS_COUNTER_ENABLED_KEY, isCounterEnabled)
            putInt(COUNTER_MAX_LENGTH_KEY, counterMaxLength)
            putBoolean(IS_COUNTER_OVERFLOW_KEY, isCounterOverflow)
            putBoolean(IS_ENABLED_STATE_KEY, isEnabled)
        }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is not a Bundle goes to the superclass unchanged.
        if (state !is Bundle) {
            super.onRestoreInstanceState(state)
            return
        }
        // The untyped getParcelable is deprecated on newer Android releases; the warning is
        // suppressed here.
        @Suppress("DEPRECATION")
        super.onRestoreInstanceState(state.getParcelable(BASE_SAVED_STATE_KEY))
        labelText = state.getString(LABEL_TEXT_KEY)
        errorText = state.getString(ERROR_TEXT_KEY)
        isErrorEnabled = state.getBoolean(IS_ERROR_ENABLED_KEY)
        isCounterEnabled = state.getBoolean(IS_COUNTER_ENABLED_KEY)
        counterMaxLength = state.getInt(COUNTER_MAX_LENGTH_KEY)
        isCounterOverflow = state.getBoolean(IS_COUNTER_OVERFLOW_KEY)
        // Defaults to enabled when the key is missing; assigning isEnabled goes through
        // setEnabled, so the field and label follow.
        isEnabled = state.getBoolean(IS_ENABLED_STATE_KEY, true)
        // Redraws from the restored fields; when the counter is enabled, updateCounter recomputes
        // isCounterOverflow from the current text.
        updateLabel()
        updateError()
        updateCounter()
    }

    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        // Reads the layout attributes and the given default style attribute; no default style
        // resource is passed.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OutlinedInputView, defStyleAttr, 0)
        try {
            labelText = typedArray.getString(R.styleable.OutlinedInputView_labelText)
            // The hint is set only when the attribute exists; otherwise the field keeps its own
            // hint.
            typedArray.getString(R.styleable.OutlinedInputView_hintText)?.let(::setHintText)
            errorText = typedArray.getString(R.styleable.OutlinedInputView_errorText)
            isErrorEnabled = typedArray.getBoolean(R.styleable.OutlinedInputView_enableError, false)
            // Goes through the setter so the end padding is applied now.
            setErrorIconEnabled(typedArray.getBoolean(R.styleable.OutlinedInputView_enableErrorIcon, false))
            // The input type is touched only when it is declared, so the field keeps its default
            // otherwise.
            if (typedArray.hasValue(R.styleable.OutlinedInputView_android_inputType)) {
                setInputType(typedArray.getInt(R.styleable.OutlinedInputView_android_inputType, 0))
            }
            // Focus and click attributes go to the field itself, e.g. for a field that only opens a
            // picker on click.
            if (typedArray.hasValue(R.styleable.OutlinedInputView_android_focusable)) {
                inputEditText.isFocusable =
                    typedArray.getBoolean(R.styleable.OutlinedInputView_android_focusable, true)
            }
            if (typedArray.hasValue(R.styleable.OutlinedInputView_android_focusableInTouchMode)) {
                inputEditText.isFocusableInTouchMode =
                    typedArray.getBoolean(R.styleable.OutlinedInputView_android_focusableInTouchMode, true)
            }
            if (typedArray.hasValue(R.styleable.OutlinedInputView_android_clickable)) {
                inputEditText.isClickable =
                    typedArray.getBoolean(R.styleable.OutlinedInputView_android_clickable, true)
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if a read throws.
            typedArray.recycle()
        }
    }

    private fun updateLabel() {
        val label = labelText
        // A null or empty label hides the view; its previous text remains but is not shown.
        labelTextView.isVisible = !label.isNullOrEmpty()
        if (label.isNullOrEmpty()) return
        labelTextView.text = if (isRequired) {
            // Example: the label Name with isRequired true shows Name *, and only the appended
            // mark gets the asterisk color.
            SpannableStringBuilder(label).append(
                REQUIRED_MARK,
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.material_design_asterisk_color)),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            label
        }
    }

    private fun updateError() {
        // The text line needs both the flag and non-empty text, but the outline follows the flag
        // alone, so an enabled error with empty text still outlines the field.
        val isErrorShown = isErrorEnabled && !errorText.isNullOrEmpty()
        errorTextView.text = errorText
        errorTextView.isVisible = isErrorShown
        inputEditText.updateErrorState(isErrorEnabled)
    }

    private fun updateCounter() {
        counterTextView.isVisible = isCounterEnabled
        // A hidden counter returns before reading the length, so isCounterOverflow keeps its last
        // value.
        if (!isCounterEnabled) return
        val length = inputEditText.text?.length ?: 0
        // Overflow means a positive max is exceeded: with a max of 10, 11 characters overflow and
        // 10 do not, and a max of 0 never overflows.
        isCounterOverflow = counterMaxLength in 1 until length
        counterTextView.text = COUNTER_TEXT_FORMAT.format(length, counterMaxLength)
        counterTextView.setTextColor(
            ContextCompat.getColor(context, if (isCounterOverflow) R.color.red else R.color.text_secondary)
        )
    }
}
