package kz.dalbebex.advert.details.presentation.component.rentcontract

/**
 * When false, the rent contract block is not shown.
 */
internal data class RentContractComponentViewData(
    val shouldDisplayContract: Boolean
)
