/*
 * Exception created by the default factory for MapKit network errors.
 */
package kz.dalbebex.map.data.api.exceptions

class YandexMapNetworkErrorException : Exception {

    constructor()

    constructor(message: String): super(message)

    constructor(message: String, cause: Throwable): super(message, cause)

}
