/*
 * Log tag and minimum update distance shared by the location provider.
 */
@file:JvmName("DefaultUserLocationProviderKt")

package kz.albevo.location.data

import kz.albevo.sdk.util.Logger

internal val TAG: String = Logger.makeLogTag("DefaultUserLocationProvider")

internal const val LOCATION_REFRESH_DISTANCE_METERS = 10f
