package kz.albevo.phone_confirmation.presentation.model

import kz.albevo.authentication.settings.phone.model.PresentationPhone

/**
 * Модель данных для представления списка подтверждённых номеров.
 * ***/
sealed class ConfirmedPhonesViewData {

    /**
     * Заголовок.
     *
     * @param title - заголовок
     * @param shouldApplyExtraTopMargin - нужно ли применить дополнительный отступ сверху
     * ***/
    data class Header(
        val title: String,
        val shouldApplyExtraTopMargin: Boolean = false,
    ) : ConfirmedPhonesViewData()

    /**
     * Представление номера телефона.
     *
     * @param phone - моделью данных номера телефона представления
     * @param optionTitle - заголовок действием, связанного с номером телефона
     * @param optionIconResId - id ресурса иконки, связанной с действием, связанным с номером телефона
     * @param optionTitleColorResId - id ресурса цвета заголовка
     * ***/
    data class Number(
        val phone: PresentationPhone,
        val optionTitle: String,
        val optionIconResId: Int,
        val optionTitleColorResId: Int,
    ) : ConfirmedPhonesViewData()

    /**
     * Представление кнопки "Добавить номер".
     * ***/
    object AddNumberView : ConfirmedPhonesViewData()
}
