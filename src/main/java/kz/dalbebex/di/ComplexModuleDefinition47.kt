/*
 * Creates a SingleSelectViewModel from two dependencies resolved out of the Koin scope, passed
 * positionally with the query repository first and the resource manager second.
 */
package kz.dalbebex.di

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.selectionfragment.singleselect.SingleSelectViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexModuleDefinition47 : Function2<Scope, ParametersHolder, SingleSelectViewModel> {
    /**
     * Each scope.get call throws if no matching definition is registered, so both types must be
     * declared in a loaded module.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): kz.dalbebex.searchcomplex.presentation.selectionfragment.singleselect.SingleSelectViewModel = SingleSelectViewModel(
        scope.get<SearchComplexQueryRepository>(),
        scope.get<ResourceManager>())
}
