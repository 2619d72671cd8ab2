/*
 * Acts as a callback that hands each loaded list of ComplexListBaseItem to the fragment's
 * onComplexListResultLoaded.
 */
package kz.dalbebex.complex.results.presentation.view

import kz.dalbebex.complex.domain.model.ComplexListBaseItem

@Suppress("NewApi")
internal class ResultLoadedHandler(
    private val receiver: ComplexListFragment
): (List<ComplexListBaseItem>) -> Unit by receiver::onComplexListResultLoaded
