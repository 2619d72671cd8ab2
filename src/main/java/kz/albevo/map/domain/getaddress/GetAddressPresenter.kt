/*
 * Receives the outcome of an address lookup, either the address or the Exception.
 */
package kz.albevo.map.domain.getaddress

interface GetAddressPresenter {
    fun onGetAddressSuccess(address: String)

    fun onGetAddressError(error: Exception)
}
