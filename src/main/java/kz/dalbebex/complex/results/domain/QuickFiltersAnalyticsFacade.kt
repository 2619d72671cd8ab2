/*
 * Declares the quick-filter analytics callbacks: filters shown, one applied, one discarded.
 */
package kz.dalbebex.complex.results.domain

interface QuickFiltersAnalyticsFacade {

    fun onQuickFiltersDisplayed(idsContainer: String, titlesContainer: String)

    fun onQuickFilterApplied(id: String, title: String)

    fun onQuickFilterDiscarded(id: String, title: String)
}
