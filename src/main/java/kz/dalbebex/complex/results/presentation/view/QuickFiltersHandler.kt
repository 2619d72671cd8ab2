/*
 * Acts as a callback that passes each list of ComplexListQuickFilter items, empty ones included,
 * to onDisplayQuickFilters.
 */
package kz.dalbebex.complex.results.presentation.view

import kz.dalbebex.complex.results.presentation.model.ComplexListQuickFilter

@Suppress("NewApi")
internal class QuickFiltersHandler(
    private val receiver: ComplexListFragment
) : (List<ComplexListQuickFilter>) -> Unit by receiver::onDisplayQuickFilters
