/*
 * Pairs the chosen room options with a flag marking them as defaults.
 */
package kz.dalbebex.search.presentation.model

data class SearchRoomsParameterData(
    val roomsParameters: List<String>,
    val isDefaultRoomsParameterValues: Boolean
)
