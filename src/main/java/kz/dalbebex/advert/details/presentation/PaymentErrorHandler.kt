/*
 * Passes an Int to the bound fragment's handlePaymentError. In the signature, "(I)V" marks one int
 * parameter and a void return.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Ссылка на метод handlePaymentError
 * для observeViewModel.
 */
internal class PaymentErrorHandler(receiver: AdvertDetailsFragment) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handlePaymentError",
    "handlePaymentError(I)V",
    0
), (Int) -> Any? {

    /**
     * The value is forwarded without any range check.
     */
    override fun invoke(errorRes: Int) {
        (receiver as AdvertDetailsFragment).handlePaymentError(errorRes)
    }
}
