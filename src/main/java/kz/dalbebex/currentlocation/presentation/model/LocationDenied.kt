/*
 * Payload-free LocationActions singleton for the case where location access is denied.
 */
package kz.dalbebex.currentlocation.presentation.model

object LocationDenied : LocationActions()
