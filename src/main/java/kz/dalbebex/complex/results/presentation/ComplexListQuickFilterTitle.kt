/*
 * Returns a quick filter chip's title unchanged, typed as a CharSequence.
 */
package kz.dalbebex.complex.results.presentation

import kz.dalbebex.complex.results.presentation.model.ComplexListQuickFilter

internal fun complexListQuickFilterTitle(it: ComplexListQuickFilter): CharSequence = it.title
