/*
 * Exception created by the default factory for MapKit remote-server errors.
 */
package kz.dalbebex.map.data.api.exceptions

class YandexMapRemoteErrorException : Exception {

    constructor()

    constructor(message: String): super(message)

    constructor(message: String, cause: Throwable): super(message, cause)

}
