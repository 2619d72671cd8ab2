/*
 * Carries the id and name of the chosen region.
 */
package kz.dalbebex.region.ui.select

data class CloseEvent(
    val regionId: String,
    val regionName: String
)
