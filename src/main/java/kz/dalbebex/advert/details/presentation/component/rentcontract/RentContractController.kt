/*
 * RentContractComponent calls onRentContractClicked on its stored controller after a debounced
 * tap.
 */
package kz.dalbebex.advert.details.presentation.component.rentcontract

interface RentContractController {
    fun onRentContractClicked()
}
