/*
 * Koin definition that returns a new SearchComplexRouter on each call. It is built with no
 * arguments and reads neither the scope nor the parameters.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.dalbebex.searchcomplex.presentation.SearchComplexRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchComplexRouterDefinition :
    Function2<Scope, ParametersHolder, SearchComplexRouter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SearchComplexRouter {
        return SearchComplexRouter()
    }
}
