/*
 * Clamps a longitude into the range -180 to 180 degrees.
 */
@file:JvmName("BoundLongitudeKt")

package kz.dalbebex.complex.results.map.presentation.util

private const val MAX_LONGITUDE: Double = 180.0

private const val MIN_LONGITUDE: Double = -MAX_LONGITUDE

/**
 * For example 190.0 gives 180.0 and -200.0 gives -180.0.
 */
fun getBoundedLongitude(longitude: Double): Double = longitude.coerceIn(MIN_LONGITUDE, MAX_LONGITUDE)
