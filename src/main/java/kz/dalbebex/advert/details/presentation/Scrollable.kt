/*
 * Accepts a request to scroll to a vertical position given as a float.
 */
package kz.dalbebex.advert.details.presentation

interface Scrollable {
    fun onScrollYTo(y: Float)
}
