package kz.albevo.payments.presentation.dialogs

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import kz.albevo.payments.R

/**
 * Класс, содержащий логику для отображения снекбара для
 * удобного использования в любом месте приложения
 */
class SnackBarUtils {

    /**
     * Функция отображения кастомного снекбара
     * @param rootView View, на которые отображается снекбар
     * @param text Текст снекбара (обязательный)
     * @param length Длина снекбара (не обязательный)
     * @param actionTextRes Текст кнопки на снекбаре (не обязательный)
     *          Если указан текст кнопки, то нужно указать и ее функцию действия
     * @param actionListener Фукнция действия при нажатии на кнопку в снекбаре (не обязательный)
     * @param actionColor Цвет текста кнопки (не обязательный)
     * @param isMultiline Разрешить многолинейное отображение снекбара, по дефолту false (не обязательный)
     */
    fun showSnackBar(
        rootView: View,
        text: String,
        length: Int = Snackbar.LENGTH_SHORT,
        @StringRes actionTextRes: Int? = null,
        actionListener: View.OnClickListener? = null,
        @ColorRes actionColor: Int? = null,
        isMultiline: Boolean = false
    ) {

        val snackbar = Snackbar.make(rootView, text, length)
        // A close action that dismisses the snackbar is always set first as the default.
        snackbar.setAction(R.string.snack_bar_action_text_close) { snackbar.dismiss() }

        // Each snackbar holds one action, so this replaces the close action, but only when both
        // text and listener are given; with just one of them the close action stays.
        if (actionTextRes != null && actionListener != null)
            snackbar.setAction(actionTextRes, actionListener)

        actionColor?.let {
            // The colour resource is resolved through Resources without a theme, so it must be a
            // plain colour rather than a theme-dependent one.
            snackbar.setActionTextColor(rootView.context.resources.getColor(it))
        }

        if (isMultiline) {
            val textView =
                snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)

            // Multiline means at most two lines; longer text is still cut off.
            textView.maxLines = 2
        }

        snackbar.show()
    }
}
