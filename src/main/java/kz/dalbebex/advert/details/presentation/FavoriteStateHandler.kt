/*
 * Hands a Boolean favourite state to the bound fragment's handleFavoriteStateChange. "(Z)V" in the
 * signature is the JVM descriptor for that boolean parameter and a void return.
 */
package kz.dalbebex.advert.details.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Ссылка на метод handleFavoriteStateChange
 * для observeViewModel.
 */
internal class FavoriteStateHandler(
    receiver: AdvertDetailsFragment
) : FunctionReferenceImpl(
    1,
    receiver,
    AdvertDetailsFragment::class.java,
    "handleFavoriteStateChange",
    "handleFavoriteStateChange(Z)V",
    0
), (Boolean) -> Any? {

    override fun invoke(isFavorite: Boolean) {
        (receiver as AdvertDetailsFragment).handleFavoriteStateChange(isFavorite)
    }
}
