/*
 * Implements a password entry field as a composite LinearLayout whose inflated children are an
 * EditText, an icon toggle and a text toggle, found by position. Clicking either toggle flips
 * isPasswordVisible, and setInputState then applies the input type, font, cursor position and the
 * indicator chosen by the showPasswordType attribute. The background follows focus and the error
 * flag set through the ErrorView callbacks. Each edit is forwarded as a full string to an optional
 * TextInputChangeListener. The entered text, visibility and error flag survive recreation through
 * a Parcelable saved state, and restoring reapplies the visibility.
 */
package kz.albevo.authentication.password.presentation.textinput

import android.content.Context
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import kz.albevo.authentication.R
import kz.albevo.sdk.util.AbstractTextWatcher
import kz.albevo.sdk.util.NextActionListener
import kz.albevo.sdk.util.extension.view.showKeyboard
import kz.albevo.sdk.util.extension.view.show

/**
 * Child indices in the inflated layout; initView casts the children at these positions, so
 * reordering the layout's children breaks those casts.
 */
private const val INPUT_EDIT_TEXT_POSITION = 0

private const val INPUT_TYPE_IMAGE_VIEW_POSITION = 1

private const val INPUT_TYPE_TEXT_VIEW_POSITION = 2

/**
 * Booleans are parcelled as ints; reading compares against 1, so any other stored value reads as
 * false.
 */
private const val BOOLEAN_TRUE_VALUE = 1

private const val BOOLEAN_FALSE_VALUE = 0

internal class PasswordTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ErrorView {

    private lateinit var inputEditText: EditText
    private lateinit var showPasswordImageView: ImageView
    private lateinit var showPasswordTextView: TextView
    /**
     * Read from android:hint in initAttributes, which runs before initView applies it.
     */
    private var hintText: String? = null
    /**
     * Stays Image when the attribute is absent; it decides which indicator changeShowPasswordState
     * updates.
     */
    private var showPasswordType = ShowPasswordType.Image

    /**
     * Read when focus leaves the field to choose between the error and default backgrounds.
     */
    private var isErrorShown: Boolean = false
    private var isPasswordVisible: Boolean = false

    private var textInputChangeListener: TextInputChangeListener? = null

    /**
     * Sends the whole current text after every edit, including setText calls; with no listener
     * set, changes are dropped.
     */
    private val inputEditTextTextWatcher = object : AbstractTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            textInputChangeListener?.onValueChanged(editable.toString())
        }
    }

    /**
     * Gaining focus shows the focused background even while an error is shown; on losing focus
     * with isErrorShown true, the error background returns.
     */
    private val editTextFocusChangeListener =
        View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setFocusedBackground()
            } else {
                setNoFocusBackground()
            }
        }

    /**
     * Inflation must come first because initView reads the inflated children; initAttributes must
     * precede initView so hintText and showPasswordType are set.
     */
    init {
        inflate(context, R.layout.layout_password_text_input, this)
        initAttributes(attrs)
        initView()
    }

    /**
     * Adds the text, visibility and error flag on top of the superclass state.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = PasswordTextInputSavedState(superState)
        savedState.inputText = inputEditText.text.toString()
        savedState.isPasswordVisible = isPasswordVisible
        savedState.isErrorShown = isErrorShown
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState = state as PasswordTextInputSavedState
        super.onRestoreInstanceState(savedState.superState)

        val inputText = savedState.inputText

        // Puts the cursor at the end of the restored text; a null text leaves the field unchanged.
        if (inputText != null) {
            inputEditText.setText(inputText)
            inputEditText.setSelection(inputText.length)
        }

        // Only the flag is restored here; it affects the background the next time focus leaves the
        // field.
        isErrorShown = savedState.isErrorShown
        isPasswordVisible = savedState.isPasswordVisible

        // Reapplies the input type and indicator for the restored visibility.
        setInputState(isPasswordVisible)
    }

    override fun onShowError() {
        isErrorShown = true
        setErrorBackground()
    }

    override fun onHideError() {
        isErrorShown = false
        setDefaultBackground()
    }

    override fun isErrorShown(): Boolean {
        return isErrorShown
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setInputEditTextValueChangeListener(listener: TextInputChangeListener) {
        this.textInputChangeListener = listener
    }

    /**
     * Replaces the whole filter array, including any set from XML.
     */
    fun setInputFilters(filters: Array<InputFilter>) {
        inputEditText.filters = filters
    }

    /**
     * Assigning replaces editTextFocusChangeListener, so the focus-driven background changes stop
     * after this call.
     */
    fun addInputFocusChangeListener(focusChangeListener: View.OnFocusChangeListener) {
        inputEditText.onFocusChangeListener = focusChangeListener
    }

    /**
     * Triggers the text watcher, so the change listener also receives newText.
     */
    fun setValue(newText: String) {
        inputEditText.setText(newText)
    }

    fun showKeyboard() {
        inputEditText.showKeyboard()
    }

    /**
     * Called by clicks on either indicator.
     */
    private fun switchInputTypeState() {
        isPasswordVisible = !isPasswordVisible
        setInputState(isPasswordVisible)
    }

    @Suppress("DEPRECATION")
    private fun setInputState(isPasswordVisible: Boolean) {
        /**
         * InputTypeId установка для view
         */
        inputEditText.inputType = getInputType(isPasswordVisible)

        // Set after inputType so the hidden and visible states show the same sans-serif font.
        inputEditText.typeface = Typeface.SANS_SERIF
        // Keeps the cursor at the end of the text after the type switch.
        inputEditText.setSelection(inputEditText.length())

        // Only the indicator matching showPasswordType is shown and updated; the other keeps its
        // layout visibility.
        changeShowPasswordState(isPasswordVisible)
    }

    private fun initView() {
        // Each cast depends on the child order in layout_password_text_input.
        inputEditText = getChildAt(INPUT_EDIT_TEXT_POSITION) as EditText
        inputEditText.hint = hintText
        inputEditText.addTextChangedListener(inputEditTextTextWatcher)
        inputEditText.setOnEditorActionListener(NextActionListener)
        inputEditText.onFocusChangeListener = editTextFocusChangeListener

        showPasswordImageView = getChildAt(INPUT_TYPE_IMAGE_VIEW_POSITION) as ImageView
        showPasswordImageView.setOnClickListener { switchInputTypeState() }

        showPasswordTextView = getChildAt(INPUT_TYPE_TEXT_VIEW_POSITION) as TextView
        showPasswordTextView.setOnClickListener { switchInputTypeState() }

        // The initial state is the default background with the password hidden, since
        // isPasswordVisible starts false.
        setDefaultBackground()
        setInputState(isPasswordVisible)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.PasswordTextInput)
        try {

            hintText = attributes.getString(R.styleable.PasswordTextInput_android_hint)
            // -1 marks an absent attribute and falls back to Image; otherwise the value is an enum
            // ordinal (0 is Image, 1 is Text), so only those values are valid.
            val showPasswordTypeId = attributes.getInt(R.styleable.PasswordTextInput_showPasswordType, -1)
            showPasswordType = if (showPasswordTypeId >= 0) {
                ShowPasswordType.values()[showPasswordTypeId]
            } else {
                ShowPasswordType.Image
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws.
            attributes.recycle()
        }
    }

    private fun setFocusedBackground() {
        setBackground(R.drawable.password_input_focused_bg)
    }

    private fun setDefaultBackground() {
        setBackground(R.drawable.password_input_default_bg)
    }

    private fun setErrorBackground() {
        setBackground(R.drawable.password_input_error_bg)
    }

    /**
     * For example, losing focus after onShowError gives the error background; after onHideError,
     * the default one.
     */
    private fun setNoFocusBackground() {
        if (isErrorShown()) {
            setErrorBackground()
        } else {
            setDefaultBackground()
        }
    }

    private fun setBackground(drawableRes: Int) {
        // Loads the drawable fresh for each change and applies it through ViewCompat.
        ViewCompat.setBackground(this, ContextCompat.getDrawable(context, drawableRes))
    }

    private fun changeShowPasswordState(isPasswordVisible: Boolean) {
        when (showPasswordType) {
            ShowPasswordType.Image -> changeImageShowPasswordState(isPasswordVisible)
            ShowPasswordType.Text -> changeTextShowPasswordState(isPasswordVisible)
        }
    }

    private fun changeImageShowPasswordState(isPasswordVisible: Boolean) {
        showPasswordImageView.show()
        showPasswordImageView.setImageResource(getBackgroundResource(isPasswordVisible))
        // The view id changes with the state, so a lookup by either id finds the indicator only
        // while it is in that state.
        showPasswordImageView.id = if (isPasswordVisible) {
            R.id.layout_password_settings_password_visible_view
        } else {
            R.id.layout_password_settings_password_not_visible_view
        }
    }

    private fun changeTextShowPasswordState(isPasswordVisible: Boolean) {
        showPasswordTextView.show()
        showPasswordTextView.text = getPasswordVisibilityText(isPasswordVisible)
        showPasswordTextView.id = if (isPasswordVisible) {
            R.id.layout_password_settings_password_visible_view
        } else {
            R.id.layout_password_settings_password_not_visible_view
        }
    }

    /**
     * Picks the icon for the state: ic_password_visible when visible, ic_password_hidden
     * otherwise.
     */
    private fun getBackgroundResource(isPasswordVisible: Boolean) = if (isPasswordVisible) {
        R.drawable.ic_password_visible
    } else {
        R.drawable.ic_password_hidden
    }

    /**
     * A visible password shows the change_password_hide string; a hidden one shows
     * change_password_show.
     */
    private fun getPasswordVisibilityText(isPasswordsVisible: Boolean): String {
        return if (isPasswordsVisible) {
            context.getString(R.string.change_password_hide)
        } else {
            context.getString(R.string.change_password_show)
        }
    }

    /**
     * Hidden adds TYPE_TEXT_VARIATION_PASSWORD to mask characters; visible adds
     * TYPE_TEXT_VARIATION_VISIBLE_PASSWORD to show characters.
     */
    private fun getInputType(isPasswordVisible: Boolean): Int {
        return if (isPasswordVisible) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    /**
     * Parcel fields must be read in the same order they are written: text, visibility int, error
     * int.
     */
    private class PasswordTextInputSavedState : BaseSavedState {

        var inputText: String? = null
        var isPasswordVisible: Boolean = false
        var isErrorShown: Boolean = false

        constructor(superState: Parcelable?) : super(superState)
        constructor(inParcel: Parcel) : super(inParcel) {
            with(inParcel) {
                inputText = readString()
                isPasswordVisible = readInt() == BOOLEAN_TRUE_VALUE
                isErrorShown = readInt() == BOOLEAN_TRUE_VALUE
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.apply {
                writeString(inputText)
                writeInt(if (isPasswordVisible) BOOLEAN_TRUE_VALUE else BOOLEAN_FALSE_VALUE)
                writeInt(if (isErrorShown) BOOLEAN_TRUE_VALUE else BOOLEAN_FALSE_VALUE)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PasswordTextInputSavedState> {
                override fun createFromParcel(parcel: Parcel): PasswordTextInputSavedState {
                    return PasswordTextInputSavedState(parcel)
                }

                override fun newArray(size: Int): Array<PasswordTextInputSavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
