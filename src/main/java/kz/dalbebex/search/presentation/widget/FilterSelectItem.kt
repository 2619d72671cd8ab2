package kz.dalbebex.search.presentation.widget

/**
 * One choice of a select filter: the value key sent with the search and its shown title.
 */
data class FilterSelectItem(
    val id: String,
    val title: String
)
