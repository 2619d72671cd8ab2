/*
 * Turns an HTTP error code into an AdvertLoadException: 404 reads "Advert not found", and any
 * other code gets a generic message.
 */
package kz.dalbebex.advert.data

import kz.dalbebex.advert.data.model.AdvertLoadException

class AdvertLoadExceptionFactory {

    fun createException(errorCode: Int): AdvertLoadException {
        val message = if (errorCode == 404) {
            "Advert not found"
        } else {
            "Error occurred while loading advert"
        }
        return AdvertLoadException(message, errorCode = errorCode)
    }
}
