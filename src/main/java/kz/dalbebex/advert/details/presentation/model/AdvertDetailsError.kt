package kz.dalbebex.advert.details.presentation.model

/** Contract for errors that can happen while load advert details. */
sealed class AdvertDetailsError {
    /**
     * Generic loading failure carrying a message meant for display or logging.
     */
    data class CommonLoadingError(val message: String) : AdvertDetailsError()

    /** Error for the case when there is no internet connection. */
    object NoConnection : AdvertDetailsError()
}
