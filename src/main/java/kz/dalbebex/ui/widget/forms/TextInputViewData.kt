package kz.dalbebex.ui.widget.forms

import android.text.TextWatcher
import android.view.inputmethod.EditorInfo

/**
 * Domain-модель описывающая данные для виджета [TextInputView]
 *
 * @param marginTop Значение, установленное в качестве верхнего отступа виджета.
 * По умолчанию отступ равен null.
 *
 * @param imeAction Действие клавиатуры (по умолчанию IME_ACTION_DONE).
 */
data class TextInputViewData(
    val id: String,
    val label: String? = null,
    var inputType: Int? = null,
    val isRequired: Boolean = false,
    val hintText: String? = null,
    val errorText: String? = null,
    val infoText: String? = null,
    val iconResId: Int? = null,
    val counterLength: Int? = null,
    val isCounterEnabled: Boolean = true,
    val weight: Int? = null,
    val validators: List<String> = emptyList(),
    val textWatchers: List<TextWatcher> = emptyList(),
    var inputLines: Int? = null,
    val marginTop: Int? = null,
    val marginBottom: Int? = null,
    val imeAction: Int = EditorInfo.IME_ACTION_DONE
)
