package kz.albevo.kolesadesign.dialog.success_bottom_dialog

import android.os.Bundle
import android.os.Parcelable

/**
 * Класс, используемый для создания [SuccessBottomDialog].
 */
class SuccessInfoBottomDialogRouter {
    /**
     * Создает [SuccessBottomDialog] и передает ему аргументы через [Bundle].
     *
     * @param extraData дополнительные данные, которые будут переданы при клике на кнопку/иконку
     */
    fun createFragment(
        title: String?,
        description: String?,
        primary_button_text: String?,
        topIconDrawableRes: Int = 0,
        extraData: Parcelable?
    ): SuccessBottomDialog {
        val successInfoBottomDialog = SuccessBottomDialog()
        val bundle = Bundle().apply {
            putString(SUCCESS_INFO_TITLE_KEY, title)
            putString(SUCCESS_INFO_DESCRIPTION_KEY, description)
            putString(SUCCESS_INFO_PRIMARY_BUTTON_TEXT_KEY, primary_button_text)
            putInt(SUCCESS_INFO_ICON_KEY, topIconDrawableRes)
            // extraData may be null; the dialog then hands null to the listener.
            putParcelable(EXTRA_DATA_KEY, extraData)
        }
        successInfoBottomDialog.arguments = bundle

        return successInfoBottomDialog
    }
}
