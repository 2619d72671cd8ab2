/*
 * Recursive category node whose optional children and child-list title resource both default to
 * null.
 */
package kz.dalbebex.advert.create.presentation.selectcategory.model

data class Category(
    val id: String,
    val name: String,
    val children: List<Category>? = null,
    val childrenTitleResId: Int? = null,
    val extraData: Map<String, String> = emptyMap(),
)
