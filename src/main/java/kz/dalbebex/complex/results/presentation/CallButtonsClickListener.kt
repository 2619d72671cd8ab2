/*
 * Callback contract for the two call actions, each given the complex name.
 */
package kz.dalbebex.complex.results.presentation

interface CallButtonsClickListener {
    fun onOrderCallClick(complexName: String)

    fun onMakeCallClick(complexName: String)
}
