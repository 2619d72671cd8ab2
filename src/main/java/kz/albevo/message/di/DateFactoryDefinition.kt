/*
 * Koin definition that returns a new DefaultDateFactory as the DateFactory binding; the scope and
 * parameters go unused.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultDateFactory
import kz.albevo.message.domain.DateFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DateFactoryDefinition : (Scope, ParametersHolder) -> DateFactory {
    override fun invoke(scope: Scope, it: ParametersHolder): DateFactory =  DefaultDateFactory()
}
