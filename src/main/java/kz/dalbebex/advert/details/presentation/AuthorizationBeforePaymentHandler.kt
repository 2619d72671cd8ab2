/*
 * Forwards a Boolean to the bound fragment's handleAuthorizationBeforePayment. The signature
 * string "(Z)V" is the JVM form of one boolean parameter and a void return.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Ссылка на метод handleAuthorizationBeforePayment
 * для observeViewModel.
 */
internal class AuthorizationBeforePaymentHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handleAuthorizationBeforePayment",
    "handleAuthorizationBeforePayment(Z)V",
    0
), (Boolean) -> Any? {

    /**
     * Both true and false are passed on unfiltered.
     */
    override fun invoke(isRequired: Boolean) {
        (receiver as AdvertDetailsFragment).handleAuthorizationBeforePayment(isRequired)
    }
}
