/*
 * Builds a RegionSelectionViewModel from five String parameters supplied by the caller at
 * resolution, plus the query repository and resource manager taken from the scope.
 */
package kz.dalbebex.di

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection.RegionSelectionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition9 : Function2<Scope, ParametersHolder, RegionSelectionViewModel> {
    override operator fun invoke(
        scope: Scope,
        holder: ParametersHolder,
    ): kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection.RegionSelectionViewModel
        {
        // The five Strings are read by position, so the caller must pass them in this exact order:
        // filter key, then the city, region, district and sub-region values. A missing or
        // non-String entry makes Koin's parameter access throw.
        val (filterKey: kotlin.String, onSelectCity:
            kotlin.String, onSelectRegion: kotlin.String,
            onSelectDistrict: kotlin.String,
            onSelectSubRegion: kotlin.String) = holder
        // The destructured values go to the constructor in the same order, followed by the two
        // scope lookups.
        return RegionSelectionViewModel(filterKey, onSelectCity,
            onSelectRegion, onSelectDistrict, onSelectSubRegion,
            scope.get<SearchComplexQueryRepository>(),
            scope.get<ResourceManager>())
    }
}
