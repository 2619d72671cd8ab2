/*
 * Turns quick-filter state into a flat string query map, with one overload for applying filters
 * and one for resetting them.
 */
package kz.dalbebex.complex.domain

import kz.dalbebex.complex.domain.model.ComplexQuickFilterParams
import kz.dalbebex.complex.domain.model.ComplexQuickFilterResetParams

interface ConvertQuickFilterParamsToQueryMapUseCase {
    fun execute(params: ComplexQuickFilterParams): Map<String, String>
    fun execute(params: ComplexQuickFilterResetParams): Map<String, String>
}
