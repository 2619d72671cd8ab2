/*
 * Two marker states: selected and unselected.
 */
package kz.dalbebex.advert.map.presentation

enum class MarkerState {
    SELECTED,
    UNSELECTED
}
