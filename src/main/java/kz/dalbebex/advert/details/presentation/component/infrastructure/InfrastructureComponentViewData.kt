/*
 * Holds the categories that setData turns into chips, in display order.
 */
package kz.dalbebex.advert.details.presentation.component.infrastructure

data class InfrastructureComponentViewData(
    val categories: List<InfrastructureCategoryViewData>
)
