/*
 * Lists five loading causes; internal keeps it visible only within its module.
 */
package kz.dalbebex.complex.results.presentation.model

internal enum class ComplexListLoadingSource {
    FIRST_LOADING,
    MORE_LOADING,
    REFRESH_LOADING,
    APPLY_QUICK_FILTERS,
    RESET_QUICK_FILTERS
}
