/*
 * Carries four preformatted strings that describe one infrastructure subcategory for display.
 */
package kz.dalbebex.advert.details.presentation.component.infrastructure

data class InfrastructureSubcategoryViewData(
    val title: String,
    val subtitle: String,
    val walkTime: String,
    val distance: String
)
