/*
 * Acts as a callback that passes each clicked landing string to onComplexListLandingClicked on the
 * view model.
 */
package kz.dalbebex.complex.results.presentation.view

import kz.dalbebex.complex.results.presentation.ComplexListViewModel

@Suppress("NewApi")
internal class LandingClickHandler(
    private val receiver: ComplexListViewModel
): (String) -> Unit by receiver::onComplexListLandingClicked
