package kz.albevo.kolesadesign.utils

import android.text.Editable
import kz.albevo.kolesadesign.utils.base.BaseTextWatcher

/**
 * Минимальное кол-во цифр, когда начинается форматирование
 */
private const val DIGITS_MIN_TO_FORMAT: Int = 3

/**
 * Formats an editable field as digits grouped by spaces and reports the raw digit string to
 * onValueChanged.
 */
internal class NumberWatcher(
    private val onValueChanged: ((value: String) -> Unit)? = null,
    private val numberFormatter: NumberFormatter = NumberFormatter()
) : BaseTextWatcher() {

    /**
     * Флаг, который отслеживает добавление и удаление пробелов. Из-за того, что мы добавляем пробелы сами,
     * это все считается как текст введенный пользователем (в afterTextChanged)
     */
    private var isFormatRunning: Boolean = false

    override fun afterTextChanged(editable: Editable?) {
        editable ?: return
        handleTextChange(editable)
    }

    private fun handleTextChange(text: Editable) {
        val unformattedNumber = numberFormatter.getUnformattedNumber(text.toString())
        // The callback fires only after a completed pass, so the nested call caused by the replace
        // below is not reported twice.
        if (text.hasHandledFormatting(unformattedNumber)) onValueChanged?.invoke(unformattedNumber)
    }

    private fun Editable.hasHandledFormatting(unformattedPrice: String): Boolean {
        when {
            // Text of up to three characters needs no grouping and is reported as typed.
            length <= DIGITS_MIN_TO_FORMAT -> return true
            isFormatRunning -> return false
            else -> {
                // The replace below triggers afterTextChanged again; the flag makes that nested
                // call return at once instead of looping.
                isFormatRunning = true
                val formattedNumber = numberFormatter.getFormattedNumber(unformattedPrice)
                // Replacing the whole text also rewrites the space separators, which keeps
                // grouping right after edits in the middle.
                replace(0, length, formattedNumber, 0, formattedNumber.length)
                isFormatRunning = false
            }
        }
        return true
    }
}
