/*
 * Koin definition object that returns a new QueryFactory on each invoke, reading nothing from the
 * scope or parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.searchcomplex.domain.QueryFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QueryFactoryDefinition : (Scope, ParametersHolder) -> QueryFactory {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): QueryFactory {
        return QueryFactory()
    }
}
