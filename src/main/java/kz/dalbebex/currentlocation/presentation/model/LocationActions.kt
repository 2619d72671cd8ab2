/*
 * Sealed base type, so a when over LocationActions can be checked for exhaustiveness.
 */
package kz.dalbebex.currentlocation.presentation.model

sealed class LocationActions
