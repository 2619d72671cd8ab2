/*
 * Koin definition that creates a categories database object with its no-argument constructor,
 * taking nothing from the scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.db.DBCategories

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DBCategoriesFactory : (Scope, ParametersHolder) -> DBCategories {
    override fun invoke(scope: Scope, params: ParametersHolder): DBCategories =
        DBCategories()
}
