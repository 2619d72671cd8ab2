package kz.albevo.postadvert.presentation.model

/**
 * All three flags default so that only the top add-phone button and the divider show.
 */
data class PhonesListFooterViewData(
    // Кнопка [Добавить и ещё телефон]
    val toggleShowAddPhoneButton: Boolean = true,

    // Дополнительная кнопка [Ещё телефон] в самом низу
    val toggleBottomAddMorePhoneButton: Boolean = false,

    val toggleBottomDivider: Boolean = true,
)
