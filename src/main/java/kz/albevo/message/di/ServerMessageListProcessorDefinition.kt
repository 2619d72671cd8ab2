/*
 * Provides Koin with a new ServerMessageListProcessor on each call; it needs nothing from the
 * scope, and the message mapper definitions resolve it by type.
 */
package kz.albevo.message.di

import kz.albevo.message.data.mapper.ServerMessageListProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Внутренний экземпляр [Factory] для мапера [ServerMessageListProcessor]
 */
internal object ServerMessageListProcessorDefinition : (Scope, ParametersHolder) -> ServerMessageListProcessor {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ServerMessageListProcessor =
        ServerMessageListProcessor()
}
