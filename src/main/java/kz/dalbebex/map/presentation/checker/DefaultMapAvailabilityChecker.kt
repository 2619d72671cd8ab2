/*
 * Reports whether the map engine loads by trying to construct a MapKitFactoryLifecycle and
 * returning the result.
 */
package kz.dalbebex.map.presentation.checker

import android.content.Context

import kz.dalbebex.map.presentation.MapKitFactoryLifecycle

internal class DefaultMapAvailabilityChecker : MapAvailabilityChecker {

    override fun isMapAvailable(context: Context): Boolean {
        return try {
            MapKitFactoryLifecycle(context)
            MAP_IS_AVAILABLE
        } catch (er: UnsatisfiedLinkError) {
            MAP_IS_NOT_AVAILABLE
        }
    }
}
