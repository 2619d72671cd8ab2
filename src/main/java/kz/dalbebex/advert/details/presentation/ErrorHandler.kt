/*
 * Passes each AdvertDetailsError to the bound fragment's handleError, so error events can be
 * handled through an ordinary (AdvertDetailsError) -> Any? function.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsError

/**
 * Ссылка на метод handleError
 * для observeViewModel.
 */
internal class ErrorHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handleError",
    "handleError(Lkz/dalbebex/advert/details/presentation/model/AdvertDetailsError;)V",
    0
), (AdvertDetailsError) -> Any? {

    /**
     * Declared to return Any?, but the call yields Unit, which satisfies that type.
     */
    override fun invoke(error: AdvertDetailsError) {
        (receiver as AdvertDetailsFragment).handleError(error)
    }
}
