/*
 * Builds the request headers in getHeaders: the location string from HeaderLocationProvider goes
 * under the app-location key, and an empty map is returned when no location is available.
 */
package kz.dalbebex.location.data.model

import kz.albevo.network.interceptor.InterceptorWrapper
import kz.dalbebex.location.presentation.HeaderLocationProvider

const val APP_LOCATION_KEY = "app-location"

class LocationInterceptor(private val locationProvider: HeaderLocationProvider) : InterceptorWrapper() {

    override fun getHeaders(): Map<String, String> {
        val location = locationProvider.getLocation()
        return if (location.isEmpty()) {
            mutableMapOf() //Empty
        } else {
            mutableMapOf(Pair(APP_LOCATION_KEY, location))
        }
    }
}
