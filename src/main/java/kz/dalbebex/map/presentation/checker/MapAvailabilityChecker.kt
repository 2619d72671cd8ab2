/*
 * Abstraction for checking, from a Context, whether the map can be shown.
 */
package kz.dalbebex.map.presentation.checker

import android.content.Context

internal interface MapAvailabilityChecker {

    fun isMapAvailable(context: Context): Boolean
}
