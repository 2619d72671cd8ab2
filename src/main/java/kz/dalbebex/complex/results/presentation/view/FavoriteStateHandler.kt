/*
 * Acts as a callback that hands each ComplexFavoriteData value to the fragment's
 * handleFavoriteStateChanged, bound at construction.
 */
package kz.dalbebex.complex.results.presentation.view

import kz.dalbebex.complex.results.presentation.model.ComplexFavoriteData

@Suppress("NewApi")
internal class FavoriteStateHandler(
    private val receiver: ComplexListFragment
): (ComplexFavoriteData) -> Unit by receiver::handleFavoriteStateChanged
