package kz.albevo.kolesadesign.dialog.info_bottom_dialog

import android.os.Bundle
import androidx.annotation.DrawableRes

const val INFO_TITLE_KEY = "info_title"
const val INFO_DESCRIPTION_KEY = "info_description"
const val INFO_PRIMARY_BUTTON_TEXT_KEY = "info_primary_button_text"
const val INFO_SECONDARY_BUTTON_TEXT_KEY = "info_secondary_button_text"
/**
 * These keys are read by InfoBottomDialog; renaming one breaks the link between router and dialog.
 */
const val INFO_TITLE_DRAWABLE_KEY = "info_title_drawable_key"


class InfoBottomDialogRouter {

    /**
     * Создает фрагмент.
     * @param title Заголовочный текст диалога.
     * @param description Описание диалога.
     * @param primary_button_text Текст для кнопки в диалоге.
     * @param secondary_button_text Текст для кнопки в диалоге.
     * @param title_drawable Иконка начала заголовочного текста диалога.
     */
    @JvmOverloads
    fun createFragment(title: String?,
                       description: String?,
                       primary_button_text: String?,
                       secondary_button_text: String? = null,
                       @DrawableRes title_drawable: Int? = null): InfoBottomDialog {

        val fragment = InfoBottomDialog()
        val bundle = Bundle()
        bundle.putString(INFO_TITLE_KEY, title)
        bundle.putString(INFO_DESCRIPTION_KEY, description)
        bundle.putString(INFO_PRIMARY_BUTTON_TEXT_KEY, primary_button_text)
        // A null value still stores the key, but getString returns null, so the secondary button
        // stays hidden.
        bundle.putString(INFO_SECONDARY_BUTTON_TEXT_KEY, secondary_button_text)
        // The icon is stored only when given; without it the dialog reads 0, meaning no icon.
        title_drawable?.also { bundle.putInt(INFO_TITLE_DRAWABLE_KEY, title_drawable) }
        fragment.arguments = bundle
        return fragment
    }


}
