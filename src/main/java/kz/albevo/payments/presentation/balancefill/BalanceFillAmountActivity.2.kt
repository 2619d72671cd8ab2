package kz.albevo.payments.presentation.balancefill

/**
 * Request code for the sign-in screen opened before payment; the result for it is matched by this
 * value.
 */
private const val REQUEST_CODE_AUTH_BEFORE_PAY = 0
/**
 * Fragment tags let an already shown bottom sheet be found again instead of added twice.
 */
private const val BONUSES_INFO_BOTTOM_SHEET = "bonuses_info_bottom_sheet"
private const val PAYMENT_METHODS_BOTTOM_SHEET_DIALOG = "payment_methods_bottom_sheet_dialog"

/**
 * Значение смещения тени от кнопки "Выбрать способ оплаты"
 */
private const val CHOOSE_PAYMENT_METHOD_BUTTON_SHADOW_SHIFT_Y = 0f

/**
 * Увеличение тени кнопки "Выбрать способ оплаты" по оси X
 */
private const val CHOOSE_PAYMENT_METHOD_BUTTON_SHADOW_SCALE_X = 1f

/**
 * Увеличение тени кнопки "Выбрать способ оплаты" по оси Y
 */
private const val CHOOSE_PAYMENT_METHOD_BUTTON_SHADOW_SCALE_Y = 0.95f

/**
 * Радиус скругления кнопки "Выбрать способ оплаты"
 */
private const val CHOOSE_PAYMENT_METHOD_BUTTON_CORNER_RADIUS = 6f
