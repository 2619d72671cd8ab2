/*
 * Payload-free LocationActions singleton for the case of requesting location permission.
 */
package kz.dalbebex.currentlocation.presentation.model

object RequestLocationPermission : LocationActions()
