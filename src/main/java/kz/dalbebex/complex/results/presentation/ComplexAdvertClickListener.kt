/*
 * Callbacks a photo view raises for taps on the photo and its call actions.
 */
package kz.dalbebex.complex.results.presentation

interface ComplexAdvertClickListener {
    fun onPhotoClicked()
    fun onPhotoMakeCallClicked()
    fun onPhotoRequestCallClicked()
}
