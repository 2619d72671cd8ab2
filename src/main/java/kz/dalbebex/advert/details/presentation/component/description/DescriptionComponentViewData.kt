package kz.dalbebex.advert.details.presentation.component.description

/**
 * Модель вью описания объявления.
 */
data class DescriptionComponentViewData(
    val description: String
)
