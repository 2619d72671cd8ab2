package kz.albevo.kolesadesign.dialog.info_bottom_dialog

/**
 * Both methods have empty defaults, so implementers override only what they need.
 */
interface InfoBottomDialogActionListener {

    /**
     * Обрабатывает нажатие на основную кнопку.
     */
    fun onInfoBottomDialogPrimaryButtonClick() {}

    /**
     * Обрабатывает закрытие диалога.
     * Обычно это происходит при нажатии на кнопку закрыть или при нажатии на основную/вторичную кнопку.
     */
    fun onDialogDismiss() {}

}
