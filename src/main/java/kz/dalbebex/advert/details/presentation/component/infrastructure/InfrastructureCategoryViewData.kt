/*
 * Groups one infrastructure category's title, name and subcategories for display.
 */
package kz.dalbebex.advert.details.presentation.component.infrastructure

data class InfrastructureCategoryViewData(
    val title: String,
    val categoryName: String,
    val subcategories: List<InfrastructureSubcategoryViewData>,
)
