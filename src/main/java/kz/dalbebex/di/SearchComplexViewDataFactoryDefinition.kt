/*
 * Koin definition building SearchComplexViewDataFactory around the ResourceManager resolved from
 * the scope.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.searchcomplex.presentation.SearchComplexViewDataFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchComplexViewDataFactoryDefinition :
    Function2<Scope, ParametersHolder, SearchComplexViewDataFactory> {
    override fun invoke(scope: Scope, it: ParametersHolder): SearchComplexViewDataFactory {
        // The parameters holder, named it, is unused. The factory's only dependency is the
        // resource manager.
        return SearchComplexViewDataFactory(
            resourceManager = scope.get<ResourceManager>()
        )
    }
}
