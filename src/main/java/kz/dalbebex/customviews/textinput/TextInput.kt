/*
 * Builds one styled text field from an inflated layout whose first child is an EditText and whose
 * second is a clear-button ImageView. The constructors inflate the layout and then wire the
 * children. A text watcher forwards each change to the registered listener and shows or hides the
 * clear button. A focus listener swaps backgrounds. The ErrorView callbacks set an error flag, and
 * that flag decides which background returns when focus is lost.
 */
package kz.dalbebex.customviews.textinput

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import kz.dalbebex.R
import kz.dalbebex.customviews.labelerrorlayout.ErrorView
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.inflate
import kz.dalbebex.extensions.visible
import kz.dalbebex.utils.AbstractTextWatcher

/**
 * TextInput для создания любых текстовых полей с единым дизайном в приложении
 */

class TextInput : LinearLayout, ErrorView {

    private lateinit var inputEditText: EditText

    private var textInputChangeListener: TextInputChangeListener? = null
    private lateinit var clearImageView: ImageView
    /**
     * Kept so that losing focus restores the error background instead of the default one.
     */
    private var isErrorShown = false

    private val editTextFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
        if (hasFocus) {
            setFocusedBackground()
        } else {
            setNoFocusBackground()
        }
    }

    /**
     * Runs on every edit, including setValue and the clear button; whitespace-only text counts as
     * blank and hides the clear button.
     */
    private val inputEditTextTextWatcher = object : AbstractTextWatcher() {

        override fun afterTextChanged(editable: Editable) {
            textInputChangeListener?.onValueChanged(editable.toString())

            if (editable.isBlank()) {
                hideClearButton()
            } else {
                showClearButton()
            }
        }
    }

    constructor(context: Context)
        : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
        : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        // Inflation must come first, because initView reads children by index and its casts would
        // fail on an empty layout.
        inflateView()
        initView()
    }

    override fun onShowError() {
        isErrorShown = true
        // The error background shows even while focused; the next focus gain replaces it with the
        // focused background.
        setErrorBackground()
    }

    override fun onHideError() {
        isErrorShown = false
        // Resets to the default background even if the field currently has focus.
        setDefaultBackground()
    }

    override fun isErrorShown() =
        isErrorShown

    fun setInputEditTextValueChangeListener(listener: TextInputChangeListener) {
        textInputChangeListener = listener
    }

    fun setValue(newText: String) {
        inputEditText.setText(newText)
    }

    private fun clearValue() {
        inputEditText.text.clear()
    }

    private fun hideClearButton() {
        clearImageView.gone()
    }

    private fun showClearButton() {
        clearImageView.visible()
    }

    private fun initView() {
        // Relies on the child order given by the index constants; a different layout order breaks
        // these casts.
        inputEditText = getChildAt(INPUT_EDIT_TEXT_POSITION) as EditText
        inputEditText.addTextChangedListener(inputEditTextTextWatcher)
        inputEditText.setOnEditorActionListener(EditTextNextActionListener)
        inputEditText.onFocusChangeListener = editTextFocusChangeListener

        clearImageView = getChildAt(CLEAR_IMAGE_VIEW_POSITION) as ImageView
        clearImageView.setOnClickListener { clearValue() }

        setDefaultBackground()
    }

    private fun setFocusedBackground() {
        setBackground(R.drawable.customview_input_focused_bg)
    }

    private fun setDefaultBackground() {
        setBackground(R.drawable.customview_input_default_bg)
    }

    private fun setErrorBackground() {
        setBackground(R.drawable.customview_input_error_bg)
    }

    /**
     * Example: with an error shown, losing focus gives the error background; with no error, it
     * gives the default one.
     */
    private fun setNoFocusBackground() {
        if (isErrorShown()) {
            setErrorBackground()
        } else {
            setDefaultBackground()
        }
    }

    private fun setBackground(@DrawableRes drawableRes: Int) {
        // The drawable is loaded through ContextCompat with this view's context.
        ViewCompat.setBackground(this, ContextCompat.getDrawable(context, drawableRes))
    }

    private fun inflateView() =
        inflate(R.layout.customview_text_input, true)
}
