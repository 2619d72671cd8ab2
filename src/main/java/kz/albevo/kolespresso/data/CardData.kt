/*
 * Describes the payment cards used in card-payment scenarios: number, CVV, the label expected for
 * the linked card, icon resources, whether 3-D Secure is involved and, for failing cards, the
 * string resource of the expected error. Each card is a singleton object of a sealed class, so a
 * when over CardData can cover every card without an else branch. No card sets its own expiry, so
 * all share the month and year below.
 */
package kz.albevo.kolespresso.data

import androidx.annotation.DrawableRes
import kz.albevo.kolespresso.R

/**
 * Two-digit month and year, applied to every card because none overrides expDateMonth or
 * expDateYear.
 */
private const val EXP_DATE_MONTH = "12"
private const val EXP_DATE_YEAR = "22"

sealed class CardData(
    val cardNumber: String,
    val cardCvv: String,
    val linkedCardName: String,
    @DrawableRes val cardIcon: List<Int>,
    val is3ds: Boolean,
    val failedReasonText: Int? = null,
    val expDateMonth: String = EXP_DATE_MONTH,
    val expDateYear: String = EXP_DATE_YEAR
) {
    object VisaCardData4111 : CardData(
        cardNumber = "4111 1111 1111 1111",
        cardCvv = "444",
        linkedCardName = "Visa •••• 1111",
        cardIcon = listOf(R.drawable.ic_visa_payment_method),
        is3ds = false
    )

    object MasterCardData5200 : CardData(
        cardNumber = "5200 8282 8282 8210",
        cardCvv = "444",
        linkedCardName = "Visa •••• 4242",
        cardIcon = listOf(R.drawable.ic_visa_master_card_payment_method),
        is3ds = false
    )

    object MasterCardDataWith3DFailedUnknownResult : CardData(
        cardNumber = "5105 1051 0510 5100",
        cardCvv = "444",
        linkedCardName = "Visa •••• 4242",
        cardIcon = listOf(R.drawable.ic_visa_payment_method),
        failedReasonText = R.string.payment_fill_unknown_reason_error_text,
        is3ds = true
    )

    object MasterCardDataWithOut3DFailedInsufficientFundsResult : CardData(
        cardNumber = "5404 0000 0000 0043",
        cardCvv = "444",
        linkedCardName = "•••• 4444",
        failedReasonText = R.string.payment_fill_unsufficient_funds_error_text,
        cardIcon = listOf(R.drawable.ic_visa_master_card_payment_method),
        is3ds = false
    )

    object VisaCardWith3D4242 : CardData(
        cardNumber = "4242 4242 4242 4242",
        cardCvv = "444",
        linkedCardName = "Visa •••• 4242",
        cardIcon = listOf(R.drawable.ic_visa_payment_method),
        is3ds = true
    )

    object MasterCardData5555 : CardData(
        cardNumber = "5555 5555 5555 4444",
        cardCvv = "444",
        linkedCardName = "•••• 4444",
        cardIcon = listOf(R.drawable.ic_visa_master_card_payment_method),
        is3ds = false
    )
}
