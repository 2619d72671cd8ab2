/*
 * Koin definition that returns a new DefaultUUIDFactory as the UUIDFactory binding; the scope and
 * parameters are unused.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultUUIDFactory
import kz.albevo.message.domain.UUIDFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UUIDFactoryDefinition : (Scope, ParametersHolder) -> UUIDFactory {
    override fun invoke(scope: Scope, it: ParametersHolder): UUIDFactory =  DefaultUUIDFactory()
}
