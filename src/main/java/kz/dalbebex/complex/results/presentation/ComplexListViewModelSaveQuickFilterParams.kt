/*
 * Saves the quick filter's reset parameters when they are present, then its own parameters,
 * through the two save use cases.
 */
package kz.dalbebex.complex.results.presentation

internal suspend fun ComplexListViewModel.saveQuickFilterParams(
    mappedResetQuickFilter: Map<String, String>?,
    mappedQuickFilter: Map<String, String>
) {
    mappedResetQuickFilter?.let { saveQuickFilterResetParamsUseCase.execute(it) }
    saveQuickFilterParamsUseCase.execute(mappedQuickFilter)
}
