/*
 * Plain pair of an advert id and its category label.
 */
package kz.dalbebex.search.results.map.presentation.view

data class AdvertBottomSheetArgs(
    val advertId: String,
    val categoryLabel: String
)
