/*
 * Named boolean results that DefaultMapAvailabilityChecker returns for an available and an
 * unavailable map.
 */
package kz.dalbebex.map.presentation.checker

internal const val MAP_IS_AVAILABLE = true
internal const val MAP_IS_NOT_AVAILABLE = false
