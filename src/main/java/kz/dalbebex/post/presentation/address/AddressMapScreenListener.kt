/*
 * Receives the map fragment's report that it was removed, delivered as a back press.
 */
package kz.dalbebex.post.presentation.address

interface AddressMapScreenListener {
    fun onMapScreenBackPressed()
}
