/*
 * Stores the cached location string and when it was last refreshed.
 */
package kz.dalbebex.location.domain

interface LocationRepository {

    var lastUpdateTime: Long

    var location: String
}
