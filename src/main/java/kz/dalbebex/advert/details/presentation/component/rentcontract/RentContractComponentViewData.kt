/*
 * Carries one flag saying whether the rent contract block should be displayed.
 */
package kz.dalbebex.advert.details.presentation.component.rentcontract

data class RentContractComponentViewData(
    val shouldDisplayContract: Boolean
)
