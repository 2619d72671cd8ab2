/*
 * Returns a quick filter chip's id unchanged, typed as a CharSequence.
 */
package kz.dalbebex.complex.results.presentation

import kz.dalbebex.complex.results.presentation.model.ComplexListQuickFilter

internal fun complexListQuickFilterId(it: ComplexListQuickFilter): CharSequence = it.id
