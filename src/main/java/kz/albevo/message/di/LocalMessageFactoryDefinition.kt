/*
 * Koin definition that resolves a DateFactory and a UUIDFactory from the scope and passes both to
 * DefaultLocalMessageFactory.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultLocalMessageFactory
import kz.albevo.message.domain.DateFactory
import kz.albevo.message.domain.LocalMessageFactory
import kz.albevo.message.domain.UUIDFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocalMessageFactoryDefinition : (Scope, ParametersHolder) -> LocalMessageFactory {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LocalMessageFactory {
        val dateFactory = scope.get<DateFactory>()
        val uuidFactory = scope.get<UUIDFactory>()
        // Arguments are positional, UUID factory first and date factory second; if either factory
        // is missing, resolution throws before construction.
        return DefaultLocalMessageFactory(
            uuidFactory,
            dateFactory
        )
    }
}
