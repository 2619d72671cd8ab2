/*
 * Koin definition that builds a CategoriesFactory from one dependency resolved in the current
 * scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.presentation.selectcategory.CategoriesFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CategoriesFactoryDefinition :
    Function2<Scope, ParametersHolder, CategoriesFactory> {
    /**
     * Koin resolves the argument by the constructor parameter's type, and the parameters holder is
     * never read.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = CategoriesFactory(scope.get())
}
