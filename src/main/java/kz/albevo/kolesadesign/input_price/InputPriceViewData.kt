package kz.albevo.kolesadesign.input_price

/**
 * Data class containing required information about inputView.
 *
 * @param hint Hint shown in the edit text.
 * @param title Title shown before the average price.
 * @param averagePrice Average price, if equals 0 will be ignored.
 * @param prefilledPrice Prefilled price, if equals "" will be ignored.
 * @param inputType Input type of underlying EditText.
 * @param shouldShowTextErrors Flag indicating whether to show helper text for errors and warnings.
 */
data class InputPriceViewData(
    val hint: String,
    val title: String,
    val averagePrice: Long,
    val inputType: Int,
    val prefilledPrice: String,
    val shouldShowTextErrors: Boolean = false,
    val currencyType: InputPriceCurrencyType = InputPriceCurrencyType.Tenge
)
