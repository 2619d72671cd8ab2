/*
 * Koin definition that returns a new ContractsInfoMapper each time it is invoked, with no lookups
 * in the scope and no use of its parameters.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.cabinet.data.mappers.ContractsInfoMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContractsInfoMapperDefinition : (Scope, ParametersHolder) -> ContractsInfoMapper{
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ContractsInfoMapper = ContractsInfoMapper()
}
