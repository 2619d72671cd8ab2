/*
 * Declares the callbacks the infrastructure component sends to its host; onScrollYTo, used after
 * collapsing, comes from Scrollable.
 */
package kz.dalbebex.advert.details.presentation.component.infrastructure

import kz.dalbebex.advert.details.presentation.Scrollable

interface InfrastructureComponentController : Scrollable {
    fun onInfrastructureShownAfterScroll()
    fun onShowMoreInfrastructureObjectsClicked(categoryName: String)
    fun onInfrastructureCategoryClicked(category: InfrastructureCategoryViewData)
    fun onInfrastructureSubcategoryClicked(category: String, selectedPlaceIndex: Int)
}
