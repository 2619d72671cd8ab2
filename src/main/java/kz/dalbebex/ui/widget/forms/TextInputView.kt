/*
 * A form field that wraps an outlined text input in a padded FrameLayout and acts as a post
 * parameter that can be set, read and validated. Most behaviour depends on setData, which stores
 * the TextInputViewData that getIdentifier, the watcher, validate and getValidationError read.
 * setData also sets up the label, counter, hint, end icons and input type. After each edit, the
 * internal watcher clears any shown error, notifies the listener and toggles the info icon.
 * validate hands the text to the injected validator and shows its error, while
 * onDetachedFromWindow removes the watchers and drops the listener.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import kz.albevo.kolesadesign.input.OutlinedInputView
import kz.albevo.kolesadesign.utils.setMargin
import kz.dalbebex.R
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.post.presentation.PostParameterValidatable
import kz.dalbebex.post.presentation.PostParameterValidator
import kz.dalbebex.post.presentation.ValidationResult
import kz.dalbebex.ui.bottomsheet.result.BottomSheetResultFragmentRouter
import kz.dalbebex.utils.AbstractTextWatcher

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class TextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PostParameter, PostParameterValidatable, KoinComponent {

    /**
     * Resolved lazily through Koin, and only used when the info icon is tapped.
     */
    private val bottomSheetResultFragmentRouter: BottomSheetResultFragmentRouter by inject()

    /**
     * Also resolved lazily through Koin, on the first call to validate that has data.
     */
    private val postParameterValidator: PostParameterValidator by inject()

    private val outlinedInputView: OutlinedInputView = OutlinedInputView(context)
    /**
     * Stays null until setData runs, and every reader falls back on null.
     */
    private var data: TextInputViewData? = null
    private var listener: TextInputValueChangeListener? = null

    /**
     * Returns an empty identifier when setData has not run yet.
     */
    override fun getIdentifier(): String = data?.id ?: ""

    private val textWatcher = object : AbstractTextWatcher() {

        // The steps run in a fixed order: clear the error, notify the listener, then handle
        // infoText. Because the infoText branch runs last, it wins over the iconResId icon
        // restored above.
        override fun afterTextChanged(editable: Editable) {
            with(outlinedInputView) {
                if (isInErrorState()) {
                    setErrorText(null)
                    setErrorEnabled(false)
                    setErrorIconEnabled(false)
                    // Restores the configured icon, because validate() removed the end drawable
                    // when it showed the error.
                    data?.iconResId?.let { drawable ->
                        setDrawableEnd(ContextCompat.getDrawable(context, drawable))
                        setIconEndClickableViewVisibility(false)
                    }
                }
                listener?.onTextInputValueChanged()
                data?.infoText?.let {
                    // For a field with infoText, typing "a" removes the end icon, and clearing the
                    // text back to blank shows the question icon again.
                    if (editable.toString().isBlank()) {
                        setDrawableEnd(ContextCompat.getDrawable(context, R.drawable.ic_question_in_circle))
                        setIconEndClickableViewVisibility(true)
                    } else {
                        setDrawableEnd(null)
                        setIconEndClickableViewVisibility(false)
                    }
                }
            }
        }
    }

    init {
        layoutParams = createLayoutParams()
        outlinedInputView.addTextChangedListener(textWatcher)
        addView(outlinedInputView)
    }

    /**
     * Only String, Int, Long and Double are accepted, and any other type leaves the text
     * unchanged. For example, 5.0 as a Double is shown as "5.0".
     */
    override fun setValue(value: Any) {
        val newValue = when (value) {
            is String -> {
                value
            }
            is Int -> {
                value.toString()
            }
            is Long -> {
                value.toString()
            }
            is Double -> {
                value.toString()
            }
            else -> {
                return
            }
        }
        outlinedInputView.setInputText(newValue)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the internal watcher and every watcher from the data, and drops the listener so
        // no callbacks fire after detach.
        outlinedInputView.removeTextChangedListener(textWatcher)
        data?.textWatchers?.forEach { textWatcher -> outlinedInputView.removeTextChangedListener(textWatcher) }
        listener = null
    }

    override fun getValue(): String? {
        return outlinedInputView.getInputText()
    }

    /**
     * Вовзвращает true, если валидация прошла.
     */
    override fun validate(): Boolean {
        // Without data this returns false, so an unconfigured field never passes validation.
        return data?.let { data ->
            when (val result = postParameterValidator.validate(
                value = outlinedInputView.getInputText(),
                validators = data.validators,
                isRequired = data.isRequired,
                errorText = data.errorText
            )) {
                ValidationResult.ValidationPassed -> true
                is ValidationResult.ValidationError -> {
                    // The end icon is hidden so the error icon takes its place, and the watcher
                    // puts the iconResId icon back on the next edit.
                    outlinedInputView.apply {
                        setDrawableEnd(null)
                        setIconEndClickableViewVisibility(false)
                        setErrorText(result.error)
                        setErrorEnabled(true)
                        setErrorIconEnabled(true)
                    }
                    false
                }
            }
        } ?: false
    }

    /**
     * Вовзвращает сообщение ошибки, если что-то не прошло валидацию, в противном случае - null.
     */
    override fun getValidationError(): String? {
        // Returns null unless the field shows an error. Otherwise, for id "area" and error "Required",
        // it returns "area -> Required, ". The trailing ", " lets several fields be joined in a
        // row. With no data, the id part reads "null".
        if (!outlinedInputView.isInErrorState()) return null
        return outlinedInputView.getErrorText()?.let { errorText ->
            "${data?.id} -> $errorText, "
        }
    }

    fun setData(data: TextInputViewData) {
        this.data = data
        setMargin(
            top = data.marginTop,
            bottom = data.marginBottom
        )
        with(outlinedInputView) {
            // setRequired is only applied when a label exists. validate still uses data.isRequired
            // either way.
            data.label?.let { label ->
                setRequired(data.isRequired)
                setLabelText(label)
            }
            // Watchers are added on every call, so calling setData twice registers each one twice.
            data.textWatchers.forEach { textWatcher ->
                addTextChangedListener(textWatcher)
            }
            // The counter length also caps the input through a LengthFilter with the same value,
            // and switches the field to multi-line. For example, 200 allows at most 200
            // characters. setCounterEnabled is only applied when a counter length is given.
            data.counterLength?.let { counterMaxLength ->
                setInputFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(counterMaxLength)))
                setSingleLine(isSingleLine = false)
                setCounterMaxLength(counterMaxLength)
                setCounterEnabled(data.isCounterEnabled)
            }
            data.hintText?.let { hintText ->
                setHintText(hintText)
                setHintTextColor(
                    ContextCompat.getColor(context, R.color.dalbebex_yellow_text_secondary)
                )
            }
            setErrorText(data.errorText)
            // Tapping the question icon opens a bottom sheet with infoText.
            data.infoText?.let { infoText ->
                setDrawableEnd(ContextCompat.getDrawable(context, R.drawable.ic_question_in_circle))
                setIconEndClickableViewVisibility(true)
                setIconEndClickListener {
                    showInfoBottomSheet(infoText = infoText)
                }
            }
            // This runs after the info branch, so when both are set, iconResId replaces the
            // question icon and its click area is hidden.
            data.iconResId?.let { iconResId ->
                setDrawableEnd(ContextCompat.getDrawable(context, iconResId))
                setIconEndClickableViewVisibility(false)
            }
            data.inputType?.let { inputType -> setInputType(inputType) }
            data.inputLines?.let { lines -> setLines(lines) }
            setImeOptions(data.imeAction)
        }
    }

    fun setInputTextValueListener(listener: TextInputValueChangeListener?) {
        this.listener = listener
    }

    fun setSingleLine(isSingleLine: Boolean) {
        outlinedInputView.setSingleLine(isSingleLine)
    }

    /**
     * Shows an error set from outside the field, and the watcher clears it on the next edit.
     */
    fun setErrorText(error: String) {
        outlinedInputView.apply {
            setErrorText(error)
            setErrorEnabled(true)
            setErrorIconEnabled(true)
        }
    }

    /**
     * Clears the error the same way the watcher does, but leaves the end icon untouched.
     */
    fun hideError() {
        outlinedInputView.apply {
            setErrorText(null)
            setErrorEnabled(false)
            setErrorIconEnabled(false)
        }
    }

    fun setLabelTextViewDoOnLayoutListener(block: (View) -> Unit) {
        outlinedInputView.setLabelTextViewDoOnLayoutListener(block)
    }

    fun setLabelTextViewHeight(height: Int) {
        outlinedInputView.setLabelTextViewHeight(height)
    }

    fun isInErrorState(): Boolean {
        return outlinedInputView.isInErrorState()
    }

    /**
     * Adds or removes only the internal watcher. Watchers from the data stay as they are.
     */
    fun addTextChangedListener() {
        outlinedInputView.addTextChangedListener(textWatcher)
    }

    fun removeTextChangedListener() {
        outlinedInputView.removeTextChangedListener(textWatcher)
    }

    private fun createLayoutParams(): LayoutParams {
        return LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // Фон и отступы задаются самой вьюшке
            setBackgroundColor(
                ResourcesCompat.getColor(resources, R.color.white, null)
            )
            val padding16 = resources.getDimensionPixelOffset(R.dimen.padding_16x)
            val padding8 = resources.getDimensionPixelOffset(R.dimen.padding_8x)
            setPadding(/* left = */ padding16, /* top = */ padding8, /* right = */ padding16, /* bottom = */ padding8)
        }
    }

    private fun showInfoBottomSheet(infoText: String) {
        val context = context
        // If the context is not an AppCompatActivity, the cast yields null and the tap does
        // nothing.
        val activity = context as? AppCompatActivity
        activity?.supportFragmentManager?.also { fragmentManager ->
            val bottomSheetResultFragment = bottomSheetResultFragmentRouter.createFragment(
                description = infoText,
                icon = R.drawable.ic_question_in_circle
            )
            // Shown with a null tag, so each tap shows a new sheet.
            bottomSheetResultFragment.show(fragmentManager, null)
        }
    }
}
