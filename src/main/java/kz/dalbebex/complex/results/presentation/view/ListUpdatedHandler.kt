/*
 * Acts as a callback that sends each ComplexListUpdateData straight to the fragment's
 * onListUpdated method.
 */
package kz.dalbebex.complex.results.presentation.view

import kz.dalbebex.complex.results.presentation.model.ComplexListUpdateData

@Suppress("NewApi")
internal class ListUpdatedHandler(
    private val receiver: ComplexListFragment
) : (ComplexListUpdateData) -> Unit by receiver::onListUpdated
