/*
 * Forwards PaymentServicesComponentViewData to the bound fragment's handleUpdatedPaymentServices,
 * so payment service updates can be observed through a one-argument function.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl
import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponentViewData

/**
 * Ссылка на метод handleUpdatedPaymentServices
 * для observeViewModel.
 */
internal class PaymentServicesHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handleUpdatedPaymentServices",
    "handleUpdatedPaymentServices(Lkz/dalbebex/advert/details/presentation/component/paymentservices/PaymentServicesComponentViewData;)V",
    0
), (PaymentServicesComponentViewData) -> Any? {

    /**
     * The signature string spells out the full package of PaymentServicesComponentViewData. invoke
     * does not use it, so moving that class or renaming the method needs a matching edit there.
     */
    override fun invoke(viewData: PaymentServicesComponentViewData) {
        (receiver as AdvertDetailsFragment).handleUpdatedPaymentServices(viewData)
    }
}
