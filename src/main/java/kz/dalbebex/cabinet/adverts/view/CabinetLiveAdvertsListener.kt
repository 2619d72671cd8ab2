/*
 * Lets the live adverts list report whether the adverts it received are empty, using the value
 * from advertsEmptyListLiveData.
 */
package kz.dalbebex.cabinet.adverts.view

interface CabinetLiveAdvertsListener {
    fun onAdvertsReceived(isEmpty: Boolean)
}
