/*
 * Binds an AdvertDetailsFragment as the receiver of a one-argument function. Each
 * AdvertDetailsViewData passed to invoke reaches that fragment's handleAdvertDetailsViewData.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsViewData

/**
 * Ссылка на метод handleAdvertDetailsViewData
 * для observeViewModel.
 */
internal class AdvertDetailsViewDataHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handleAdvertDetailsViewData",
    "handleAdvertDetailsViewData(Lkz/dalbebex/advert/details/presentation/model/AdvertDetailsViewData;)V",
    0
), (AdvertDetailsViewData) -> Any? {

    /**
     * The cast always succeeds because the constructor accepts only an AdvertDetailsFragment. The
     * call's Unit result satisfies the declared Any? return type.
     */
    override fun invoke(viewData: AdvertDetailsViewData) {
        (receiver as AdvertDetailsFragment).handleAdvertDetailsViewData(viewData)
    }
}
