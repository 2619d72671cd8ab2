/*
 * Declares one execute operation taking quick-filter parameters as a string-to-string map.
 */
package kz.dalbebex.complex.domain

interface SaveQuickFilterParamsUseCase {

    fun execute(quickFiltersQueryParameters: Map<String, String>)

}
