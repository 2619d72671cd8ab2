/*
 * Events that each carry a list of categories to show; only ChildCategories also carries a title
 * resource id, which may be null.
 */
package kz.dalbebex.advert.create.presentation.selectcategory.model

sealed class SelectEvent {
    data class ChildCategories(val titleResId: Int?, val categories: List<Category>) : SelectEvent()

    data class Section(val categories: List<Category>) : SelectEvent()

    data class Sell(val categories: List<Category>) : SelectEvent()

    data class Rent(val categories: List<Category>) : SelectEvent()
}
