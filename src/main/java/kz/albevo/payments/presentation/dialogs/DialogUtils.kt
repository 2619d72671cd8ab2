package kz.albevo.payments.presentation.dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import kz.albevo.payments.R

/**
 * Класс, предоставляющий функции показа диалоговых окон
 */
class DialogUtils {

    /**
     * Функция отображения диалогового окна
     * @param context Контекст фрагмента (обязательный)
     * @param title Строка заголовка диалогового окна (обязательный)
     * @param message Строка тела диалогового окна (обязательный)
     * @param isCancelable Флаг возможности закрыть окно при нажатии на любую область диалогового окна,
     * в том числе, за рамками окна (не обязательный)
     * @param positiveButtonText Строка кнопки подтверждения (ПОЗИТИВНОЙ КНОПКИ)
     * @param negativeButtonText Строка кнопки отмены (НЕГАТИВНОЙ КНОПКИ)
     * @param clickListener Листнер нажатия на кнопки диалогового окна
     * @param styleRes Кастомная стилизация диалогового окна (не обязательный)
     */
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        isCancelable: Boolean = false,
        positiveButtonText: String? = null,
        negativeButtonText: String? = null,
        clickListener: DialogInterface.OnClickListener? = null,
        styleRes: Int? = null
    ): DialogInterface {

        // A null styleRes falls back to R.style.AlertDialogTheme, so callers pass a style only to
        // override the shared theme.
        val builder = AlertDialog.Builder(context, styleRes ?: R.style.AlertDialogTheme)

        with(builder) {
            setCancelable(isCancelable)

            setTitle(title)
            setMessage(message)

            // A button is added only when its text is non-null, so with both texts null the dialog
            // has no buttons and, unless isCancelable is true, it cannot be dismissed by the user.
            positiveButtonText?.let {
                setPositiveButton(it, clickListener)
            }

            // Both buttons share one clickListener, so the listener must tell them apart by the
            // "which" argument (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
            negativeButtonText?.let {
                setNegativeButton(it, clickListener)
            }

            // The dialog is shown immediately and returned so the caller can dismiss it later.
            return show()
        }
    }
}
