/*
 * A labelled text-input form field that inflates its own layout and reads its label, name, hint
 * and padding from XML attributes. Every edit passes through one text watcher, which clears any
 * shown error and sends the listener an InputFormParameter with the view's name and a normalized
 * value. The normalization depends on the name and the current input type. showError turns the
 * layout transition on and switches to the error background; the next edit turns the transition
 * off and restores the normal background. setIsRequired edits whatever label text is already
 * there, so call it after setLabel, which replaces the text.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.InputFormParameter
import kz.dalbebex.utils.appendRedStar
import kz.dalbebex.utils.setVisible

/**
 * Positions in the attribute array built in setPadding; they must follow its left, top, right,
 * bottom order.
 */
internal const val ATTRIBUTE_INDEX_PADDING_LEFT = 0

internal const val ATTRIBUTE_INDEX_PADDING_TOP = 1

internal const val ATTRIBUTE_INDEX_PADDING_RIGHT = 2

internal const val ATTRIBUTE_INDEX_PADDING_BOTTOM = 3

/**
 * Returned for padding attributes the XML does not set; such entries are filtered out before
 * padding is applied.
 */
internal const val DEFAULT_ATTRIBUTE_INT_VALUE = -1

/**
 * Both separators are accepted so users can type either; the watcher turns commas into dots.
 */
internal const val ALLOWED_DIGITS = "0123456789.,"

internal const val SYMBOL_COMMA = ","

internal const val SYMBOL_DOT = "."

/**
 * Scales a value for rounding to two decimals: 3.14159 becomes round(314.159) = 314, and 314 /
 * 100.0 = 3.14.
 */
internal const val ALLOWED_DECIMALS_VALUE = 100.0

class TextInputFormView(
    context: Context, attrs: AttributeSet?, defStyle: Int,
) : LinearLayout(context, attrs, defStyle), FormView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    private var name = ""

    override fun setName(name: String) {
        this.name = name
    }

    override fun getName(): String = name
    private var isNecessary = false
    private var onChangeFormValueListener: FormView.OnFormValueChangeListener? = null

    private val labelTextView by lazy { findViewById<TextView>(R.id.section_header) }
    private val errorTextView by lazy { findViewById<TextView>(R.id.widget_error_text) }
    private val editText by lazy { findViewById<AppCompatEditText>(R.id.widget_edit_text) }

    private val textWatcher by lazy {
        object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // If an input becomes valid we should remove red border
                if (errorTextView.isVisible) {
                    // The transition is turned off before the error is hidden, so it disappears
                    // without animation; showError turns it back on.
                    animationEnabled(false)
                    errorTextView.isVisible = false
                    editText.setBackgroundResource(R.drawable.background_edit_text)
                }

                // A field named exactly "price" only has its spaces stripped and skips the
                // input-type handling below.
                val inputValue = when (name) {
                    "price" -> s.toString().replace(" ", "")
                    else -> when {
                        isCurInputTypeDecimals() -> prepareInputValue(s.toString())
                        isCurInputTypeNumber() -> s.toString().replace(SYMBOL_COMMA, SYMBOL_DOT)
                        else -> s.toString()
                    }
                }

                onChangeFormValueListener?.onFormValueChange(
                    InputFormParameter(name, inputValue),
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
    }

    init {
        inflate(context, R.layout.widget_edittext, this)
        editText.addTextChangedListener(textWatcher)

        // Values are read by position, so 0, 3 and 1 must match the attribute order declared in
        // R.styleable.TextInputFormView.
        val array = context.obtainStyledAttributes(attrs, R.styleable.TextInputFormView)

        val editTextLabel = array.getString(0)
        val editTextName = array.getString(3)
        val editTextHint = array.getString(1)

        // Padding is read with its own obtainStyledAttributes call, so it does not depend on the
        // array above.
        setPadding(attrs)

        array.recycle()

        editTextLabel?.let { setLabel(editTextLabel) }
        // A name set in XML can still be replaced later through setName.
        editTextName?.let { name = it }
        editTextHint?.let { setHint(it) }
    }

    override fun setLabel(label: CharSequence) {
        labelTextView.setVisible()
        labelTextView.text = label
    }

    override fun setIsRequired(value: Boolean) {
        isNecessary = value
        when {
            isNecessary -> appendRedStar()
            !isNecessary -> removeRedStar()
        }
    }

    override fun showError(message: String) {
        animationEnabled(true)
        errorTextView.isVisible = true
        errorTextView.text = message
        editText.setBackgroundResource(R.drawable.background_edit_text_error)
    }

    override fun setOnFormValueChangeListener(listener: FormView.OnFormValueChangeListener?) {
        onChangeFormValueListener = listener
    }

    fun setIsEnabled(isEnabled: Boolean) {
        editText.isEnabled = isEnabled
    }

    fun setHint(hint: String) {
        editText.hint = hint
    }

    fun setLabel(@StringRes label: Int) {
        labelTextView.setText(label)
    }

    fun getText(): String {
        return editText.text.toString()
    }

    fun setText(value: String?) {
        // setText would fire the watcher and the listener; skipping equal text avoids reporting a
        // value that has not changed.
        if (editText.text.toString() == value) return
        editText.setText(value)
    }

    fun setSpannedText(text: Spanned) {
        if (editText.text == text) return
        editText.setText(text)
    }

    /**
     * Only the exact number-plus-decimal combination gets the digit filter; any other type keeps
     * the default key handling.
     */
    fun setInputType(type: Int) {
        editText.inputType = type
        when (type) {
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL -> {
                editText.keyListener = DigitsKeyListener.getInstance(ALLOWED_DIGITS)
                // Assigning a keyListener also changes the input type, so the raw type is set
                // again to keep the requested keyboard.
                editText.setRawInputType(type)
            }

            else -> return
        }
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }

    private fun getInputType(): Int {
        return editText.inputType
    }

    /**
     * The infix `or` binds tighter than `==`, so this matches either the combined
     * number-and-decimal type or the decimal flag on its own.
     */
    private fun isCurInputTypeDecimals(): Boolean =
        getInputType() == InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL || getInputType() == InputType.TYPE_NUMBER_FLAG_DECIMAL

    /**
     * Only the bare number class matches; a type with extra flags, such as signed, falls through
     * to the raw text.
     */
    private fun isCurInputTypeNumber(): Boolean =
        getInputType() == InputType.TYPE_CLASS_NUMBER

    private fun appendRedStar() {
        if (labelTextView.text == null) return
        labelTextView.text = labelTextView.text.appendRedStar(context)
    }

    private fun removeRedStar() {
        if (labelTextView.text == null) return
        // Only an exact trailing " *" is stripped; label text without it stays as it is.
        labelTextView.text = labelTextView.text.removeSuffix(" *")
    }

    private fun animationEnabled(isAnimated: Boolean) {
        if (isAnimated) {
            layoutTransition = LayoutTransition()
        } else {
            layoutTransition = null
        }
    }

    @SuppressLint("CustomViewStyleable")
    private fun setPadding(attrs: AttributeSet?) {
        val padding = intArrayOf(
            android.R.attr.paddingLeft,
            android.R.attr.paddingTop,
            android.R.attr.paddingRight,
            android.R.attr.paddingBottom,
        )

        // The four framework padding attributes are read in the order fixed by the ATTRIBUTE_INDEX
        // constants.
        context?.obtainStyledAttributes(attrs, padding)?.apply {

            val result = mapOf(
                ATTRIBUTE_INDEX_PADDING_LEFT to getDimensionPixelOffset(
                    ATTRIBUTE_INDEX_PADDING_LEFT,
                    DEFAULT_ATTRIBUTE_INT_VALUE
                ),
                ATTRIBUTE_INDEX_PADDING_TOP to getDimensionPixelOffset(
                    ATTRIBUTE_INDEX_PADDING_TOP,
                    DEFAULT_ATTRIBUTE_INT_VALUE
                ),
                ATTRIBUTE_INDEX_PADDING_RIGHT to getDimensionPixelOffset(
                    ATTRIBUTE_INDEX_PADDING_RIGHT,
                    DEFAULT_ATTRIBUTE_INT_VALUE
                ),
                ATTRIBUTE_INDEX_PADDING_BOTTOM to getDimensionPixelOffset(
                    ATTRIBUTE_INDEX_PADDING_BOTTOM,
                    DEFAULT_ATTRIBUTE_INT_VALUE
                ),
            ).filterValues { it != -1 }

            // With no padding attribute set, the view gets large horizontal padding and no
            // vertical padding. When some are set, the missing sides become 0: paddingTop alone at
            // 8px gives (0, 8, 0, 0).
            if (result.isEmpty()) {
                val defaultPadding = this@TextInputFormView.resources.getDimensionPixelSize(R.dimen.view_large_padding)
                setPadding(defaultPadding, 0, defaultPadding, 0)
            } else {
                setPadding(
                    result[ATTRIBUTE_INDEX_PADDING_LEFT] ?: 0,
                    result[ATTRIBUTE_INDEX_PADDING_TOP] ?: 0,
                    result[ATTRIBUTE_INDEX_PADDING_RIGHT] ?: 0,
                    result[ATTRIBUTE_INDEX_PADDING_BOTTOM] ?: 0,
                )
            }

            recycle()
        }
    }

    /**
     * Commas become dots and the number is rounded to two decimals. "1,239" becomes 1.239, then
     * round(123.9) = 124, then "1.24". A whole number gains ".0", so "5" becomes "5.0". Text that
     * cannot be parsed, such as "1,2,3", is returned with its dots as "1.2.3".
     */
    private fun prepareInputValue(inputValue: String): String {
        return inputValue.replace(SYMBOL_COMMA, SYMBOL_DOT)
            .toFloatOrNull()
            ?.let { floatValue -> Math.round(floatValue * ALLOWED_DECIMALS_VALUE) / ALLOWED_DECIMALS_VALUE }
            ?.toString() ?: inputValue.replace(SYMBOL_COMMA, SYMBOL_DOT)
    }
}
