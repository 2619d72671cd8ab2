/*
 * Payload-free LocationActions singleton for the case of stopping location updates.
 */
package kz.dalbebex.currentlocation.presentation.model

object StopLocationUpdates : LocationActions()
