/*
 * Payload-free LocationActions singleton for the case of enabling location settings.
 */
package kz.dalbebex.currentlocation.presentation.model

object EnableLocationSettings : LocationActions()
