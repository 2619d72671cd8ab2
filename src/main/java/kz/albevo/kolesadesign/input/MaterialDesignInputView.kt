/*
 * Wraps a Material TextInputLayout with a title and a clear button, and sends validation errors to
 * the layout's own error display. A text-change listener keeps the clear button visible only while
 * there is text. After enableMask is called, a number watcher is attached to the field and getText
 * strips the formatting through the number formatter, so callers read the plain value. Callers set
 * up the title and the edit text through the two configure blocks.
 */
package kz.albevo.kolesadesign.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.NumberFormatter
import kz.albevo.kolesadesign.utils.NumberWatcher
import kz.albevo.sdk.util.extension.view.setMaxLength
import kz.albevo.sdk.util.extension.view.setOnTextChanged
import kz.albevo.sdk.util.extension.view.setVisible

class MaterialDesignInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ValidatableView {

    private val titleView: TextView
    private val clearButton: View
    private val inputLayout: TextInputLayout
    private val inputEdittext: TextInputEditText
    private val numberWatcher = NumberWatcher()
    private val numberFormatter = NumberFormatter()
    private var shouldUseMask: Boolean = false

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_material_design_input, this, true)

        titleView = findViewById(R.id.layout_material_design_input_title)
        clearButton = findViewById(R.id.layout_material_design_input_clear_btn)
        inputLayout = findViewById(R.id.layout_material_design_input_edittext_layout)
        inputEdittext = findViewById(R.id.layout_material_design_input_edittext)

        // Setting null empties the field, which fires the text listener and hides the button.
        clearButton.setOnClickListener {
            inputEdittext.setText(null)
        }

        // Visibility follows the text only after the first change; until then the layout's initial
        // visibility holds.
        inputEdittext.setOnTextChanged {
            updateClearButtonVisibility(it)
        }
    }

    override fun setError(errorMessage: String) {
        // The error is enabled before the message is assigned, and clearError undoes these steps
        // in reverse order.
        inputLayout.isErrorEnabled = true
        inputLayout.error = errorMessage
    }

    override fun setWarning(warningMessage: String) {
        // do nothing (not implemented)
    }

    /**
     * Убираем сообщение об ошибке
     */
    override fun clearError() {
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    /**
     * Получить текущий текст в поле ввода
     * Если используется маска для ввода, то удаляем все форматирования
     */
    fun getText(): String {
        // Without the mask, the field text is returned as typed.
        return if (shouldUseMask) {
            numberFormatter.getUnformattedNumber(inputEdittext.text.toString())
        } else {
            inputEdittext.text.toString()
        }
    }

    fun configureTitle(applyBlock: TextView.() -> Unit) {
        titleView.applyBlock()
    }

    fun configureEditText(applyBlock: TextInputEditText.() -> Unit) {
        inputEdittext.applyBlock()
    }

    fun enableMask() {
        shouldUseMask = true
        // The flag and the watcher are set together, so getText unformats exactly when the watcher
        // is attached.
        inputEdittext.addTextChangedListener(numberWatcher)
    }

    fun setMaxLength(length: Int) {
        // The formatter converts the requested length before it is applied, whether or not the
        // mask is enabled.
        val formattedLength = numberFormatter.getFormattedLength(length)
        inputEdittext.setMaxLength(formattedLength)
    }

    private fun updateClearButtonVisibility(text: String) {
        clearButton.setVisible(text.isNotEmpty())
    }
}
