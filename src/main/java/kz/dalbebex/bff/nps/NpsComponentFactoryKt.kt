/*
 * Holds the component name the factory matches to build the NPS view.
 */
package kz.dalbebex.bff.nps

internal const val NPS_VIEW = "nps-view"
