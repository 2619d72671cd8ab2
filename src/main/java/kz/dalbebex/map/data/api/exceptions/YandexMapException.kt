/*
 * Map exception used when the MapKit error is neither remote nor network.
 */
package kz.dalbebex.map.data.api.exceptions

class YandexMapException : Exception {

    constructor()

    constructor(message: String): super(message)

    constructor(message: String, cause: Throwable): super(message, cause)

}
