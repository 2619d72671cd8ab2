/*
 * Declares one execute operation taking quick-filter reset parameters as a string-to-string map.
 */
package kz.dalbebex.complex.domain

interface SaveQuickFilterResetParamsUseCase {

    fun execute(quickFiltersQueryResetParameters: Map<String, String>)

}
