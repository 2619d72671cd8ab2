/*
 * Exception for a failed advert load, carrying an errorCode that defaults to -1.
 */
package kz.dalbebex.advert.data.model

class AdvertLoadException @JvmOverloads constructor(
    message: String,
    cause: Throwable? = null,
    val errorCode: Int = ADVERT_EXCEPTION_DEFAULT_ERROR_CODE,
) : Exception(message, cause)
