package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl
import kz.dalbebex.payment.model.PaymentProgress

/**
 * Ссылка на метод handlePaymentProgress
 * для observeViewModel.
 */
internal class PaymentProgressHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handlePaymentProgress",
    "handlePaymentProgress(Lkz/dalbebex/payment/model/PaymentProgress;)V",
    0
), (PaymentProgress) -> Any? {

    /**
     * Delegates payment progress updates to the fragment; the descriptor names
     * kz.dalbebex.payment.model.PaymentProgress and must follow that class if it moves.
     */
    override fun invoke(progress: PaymentProgress) {
        (receiver as AdvertDetailsFragment).handlePaymentProgress(progress)
    }
}
