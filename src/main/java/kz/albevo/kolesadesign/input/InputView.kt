/*
 * Wraps an EditText with a title, an optional icon, an error state with its icon and message, a
 * warning panel, min and max symbol counters and an optional clear button. setError shows an error
 * and clearError removes it, and every text change calls clearError, so typing wipes a shown
 * error. The isError, isWarning and isIconShown flags record what is on screen, so clearing undoes
 * exactly what setting did. shouldShowTextErrors, read from XML, decides whether the error message
 * line is used at all.
 */
package kz.albevo.kolesadesign.input

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.setTextColorRes
import kz.albevo.kolesadesign.utils.setTintCompat
import kz.albevo.sdk.util.extension.view.clear
import kz.albevo.sdk.util.extension.view.disableTextScrollInScrollView
import kz.albevo.sdk.util.extension.view.enableTextScrollInScrollView
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.setBackground
import kz.albevo.sdk.util.extension.view.setOnTextChanged
import kz.albevo.sdk.util.extension.view.show

/**
 * Кастомный компоннет на основе EditText
 *      С обводящим бордером
 *      С сообщением под полем об ошибке
 */
class InputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    ValidatableView,
    SymbolCounter{

    val titleView: TextView
    private val errorIcon: ImageView
    private val icon: ImageView
    val editText: EditText
    private val errorText: TextView
    private val minSymbolsCount: TextView
    private val maxSymbolsCount: TextView
    private val warningContainer: ViewGroup
    private val warningText: TextView
    private val container: ViewGroup
    /**
     * Starts at 0, so a first call of setIcon(0) returns early and shows nothing.
     */
    private var iconResId: Int = 0
    private var isIconShown: Boolean = false
    private var isError: Boolean = false
    private var isWarning: Boolean = false
    private var clearTextWatcher: TextWatcher? = null
    private val clearIcon: View

    /**
     * False through the shared constant unless XML sets it; setError and clearError both check it,
     * and code may change it later.
     */
    var shouldShowTextErrors: Boolean = DEFAULT_SHOULD_SHOW_TEXT_ERRORS

    /**
     * Pixel sizes used only by enableClearButton for the edit text's padding.
     */
    private val leftPadding = resources.getDimensionPixelSize(R.dimen.padding_16x)
    private val rightPadding = resources.getDimensionPixelSize(R.dimen.padding_40x)
    private val verticalPadding = resources.getDimensionPixelSize(R.dimen.padding_10x)

    init {
        inflate(context, R.layout.layout_input_view, this)

        container = findViewById(R.id.layout_input_view_container)
        titleView = container.findViewById(R.id.layout_input_view_title)
        editText = container.findViewById(R.id.layout_input_view_edit_text)
        errorIcon = container.findViewById(R.id.layout_input_view_error_icon)
        icon = container.findViewById(R.id.layout_input_view_icon)
        errorText = container.findViewById(R.id.layout_input_view_edit_text_error)
        minSymbolsCount = container.findViewById(R.id.layout_input_view_count_text)
        maxSymbolsCount = container.findViewById(R.id.layout_input_view_max_count_text)
        warningContainer = container.findViewById(R.id.layout_input_view_edit_text_warning)
        warningText = warningContainer
            .findViewById(R.id.layout_input_view_edit_text_warning_text)
        clearIcon = findViewById(R.id.layout_input_view_clear)

        setupAttributes(attrs)
        // Any text change, including one set from code, clears the current error and, through
        // clearError, the warning.
        editText.setOnTextChanged {
            clearError()
        }

        editText.enableTextScrollInScrollView()
    }

    /**
     * Выводим сообщение об ошибке
     */
    override fun setError(errorMessage: String) {
        // The background, the icons and the red max counter switch even when errorMessage is
        // empty; only the message line also needs shouldShowTextErrors and a non-empty message.
        editText.setBackground(R.drawable.bg_edit_text_error)
        errorIcon.show()
        icon.gone()
        isError = true
        maxSymbolsCount.setTextColorRes(R.color.red)
        if (shouldShowTextErrors &&  errorMessage.isNotEmpty()) {
            errorText.show()
            errorText.text = errorMessage
        }
    }

    override fun setWarning(warningMessage: String) {
        warningContainer.show()
        warningText.text = warningMessage
        isWarning = true
    }

    /**
     * Padding goes to the inner container instead of this FrameLayout, so callers pad the field's
     * content.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        container.setPadding(left, top, right, bottom)
    }

    override fun clearError() {
        // Returns early when no error is shown, so the warning panel hidden at the end is only
        // cleared while an error is active; a warning set on its own stays until an error is set
        // and then cleared.
        if (!isError) return
        editText.setBackground(R.drawable.bg_edit_text)
        errorIcon.gone()
        isError = false
        maxSymbolsCount.setTextColorRes(R.color.grey_primary)
        // The regular icon comes back only if setIcon showed it before setError hid it.
        if (isIconShown) {
            icon.show()
        }
        if (shouldShowTextErrors) {
            errorText.gone()
            errorText.text = EMPTY_STRING
        }
        clearWarning()
    }

    override fun showMinSymbolCounter(requiredNumberSymbols: Int) {
        minSymbolsCount.show()
        minSymbolsCount.text = resources.getString(
            R.string.review_min_symbol_count,
            requiredNumberSymbols
        )
    }

    override fun showMinSymbolCounter(text: String) {
        minSymbolsCount.show()
        minSymbolsCount.text = text
    }

    override fun clearMinSymbolCounter() {
        minSymbolsCount.gone()
    }

    override fun showMaxSymbolCounter(currentNumberSymbols: Int, maxSymbols: Int) {
        maxSymbolsCount.show()
        maxSymbolsCount.text = resources.getString(
            R.string.review_max_symbol_count,
            currentNumberSymbols,
            maxSymbols
        )
    }

    override fun clearMaxSymbolCounter() {
        maxSymbolsCount.gone()
    }

    /**
     * Прекратить работу прокрутки скрола внутри многострочного EditText,
     * когда EditText вложен внутрь ScrollView
     */
    fun disableTextScrollInScrollView() {
        editText.disableTextScrollInScrollView()
    }

    fun setIcon(resId: Int) {
        // Passing the same id again does nothing; for example, setIcon with one drawable twice
        // loads the image once.
        if (resId == iconResId) return
        icon.setImageResource(resId)
        icon.show()
        isIconShown = true
        iconResId = resId
    }

    fun setEmptyTextIconTint() {
        icon.setTintCompat(R.color.grey_primary)
    }

    fun setFilledTextIconTint() {
        icon.setTintCompat(R.color.torvilio_black)
    }

    fun enableClearButton() {
        // A second call returns here, so only one clear watcher and one click listener are
        // installed.
        if (clearTextWatcher != null) return
        // Replaces any padding the edit text had from its layout with the 16x, 40x and 10x
        // dimensions.
        editText.setPadding(leftPadding, verticalPadding, rightPadding, verticalPadding)
        // The clear icon follows the text only from the next change on, and until then keeps its
        // layout visibility; clearing the text hides it again through this watcher.
        clearTextWatcher = editText.setOnTextChanged {
            if (it.isEmpty()) clearIcon.gone() else clearIcon.show()
        }
        clearIcon.setOnClickListener { editText.clear() }
    }

    private fun clearWarning() {
        if (!isWarning) return
        isWarning = false
        warningContainer.gone()
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // Reads only shouldShowTextErrors; with no attrs the default applies.
        context.theme.obtainStyledAttributes(attrs, R.styleable.InputView, 0, 0).apply {
            shouldShowTextErrors =
                getBoolean(R.styleable.InputView_shouldShowTextErrors, DEFAULT_SHOULD_SHOW_TEXT_ERRORS)
            recycle()
        }
    }
}
