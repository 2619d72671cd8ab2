/*
 * Sends each AdvertDetailsNavigation event to the bound fragment's handleNavigation. The fragment
 * is fixed at construction and is the one instance that receives every call.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsNavigation

/**
 * Ссылка на метод handleNavigation
 * для observeViewModel.
 */
internal class NavigationHandler(receiver: AdvertDetailsFragment) :
    FunctionReferenceImpl(
        1,
        receiver,
        AdvertDetailsFragment::class.java,
        "handleNavigation",
        "handleNavigation(Lkz/dalbebex/advert/details/presentation/model/AdvertDetailsNavigation;)V",
        0
    ), (AdvertDetailsNavigation) -> Any? {

    /**
     * The signature string carries the full package path of AdvertDetailsNavigation, so moving
     * that class means editing the string too.
     */
    override fun invoke(navigation: AdvertDetailsNavigation) {
        (receiver as AdvertDetailsFragment).handleNavigation(navigation)
    }
}
