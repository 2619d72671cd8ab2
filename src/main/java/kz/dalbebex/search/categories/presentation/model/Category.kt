/*
 * Holds one category as an id, a name and a label, compared by value.
 */
package kz.dalbebex.search.categories.presentation.model

data class Category(
    val id: String,
    val name: String,
    val label: String
)
