package kz.dalbebex.advert.details.presentation.model

/** Possible loading types of the advert details screen. */
sealed class AdvertDetailsLoadingType {
    /**
     * Default type of loading - when all screen is loading.
     **/
    data class Default(val isProgressActive: Boolean) : AdvertDetailsLoadingType()

    /**
     * Loading that happens when user clicks on the call button.
     */
    data class CallButton(val isProgressActive: Boolean) : AdvertDetailsLoadingType()
}
