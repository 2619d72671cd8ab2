/*
 * Acts as a callback that hands each ComplexNavigation event to the fragment's handleNavigation,
 * bound at construction.
 */
package kz.dalbebex.complex.results.presentation.view

import kz.dalbebex.complex.results.presentation.model.ComplexNavigation

@Suppress("NewApi")
internal class NavigationHandler(
    private val receiver: ComplexListFragment
) : (ComplexNavigation) -> Unit by receiver::handleNavigation
