/*
 * Forwards each AdvertDetailsLoadingType value to the bound fragment's handleIsLoading, so loading
 * state can be observed through a plain one-argument function.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsLoadingType

/**
 * Ссылка на метод handleIsLoading
 * для observeViewModel.
 */
internal class LoadingTypeHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handleIsLoading",
    "handleIsLoading(Lkz/dalbebex/advert/details/presentation/model/AdvertDetailsLoadingType;)V",
    0
), (AdvertDetailsLoadingType) -> Any? {

    /**
     * Renaming handleIsLoading breaks this call at compile time, but the name and signature
     * strings above need a separate edit.
     */
    override fun invoke(loadingType: AdvertDetailsLoadingType) {
        (receiver as AdvertDetailsFragment).handleIsLoading(loadingType)
    }
}
