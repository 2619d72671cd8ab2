/*
 * Payload-free LocationActions singleton for the case of starting location updates.
 */
package kz.dalbebex.currentlocation.presentation.model

object StartLocationUpdates : LocationActions()
