/*
 * Builds an ApiServerMessagesListMapper for Koin from the scope's ApiServerMessageMapper and
 * ServerMessageListProcessor, the same processor type that ApiMessagesResponseMapper also
 * receives.
 */
package kz.albevo.message.di

import kz.albevo.message.data.mapper.ApiServerMessagesListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Внутренний экземпляр [Factory] для мапера [ApiServerMessagesListMapper]
 */
internal object ApiServerMessagesListMapperDefinition : (Scope, ParametersHolder) -> ApiServerMessagesListMapper {

    /**
     * Parameters passed at injection are ignored; only scope lookups feed the constructor.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ApiServerMessagesListMapper =
        ApiServerMessagesListMapper(
            apiServerMessageMapper = scope.get(),
            serverMessageListProcessor = scope.get(),
        )
}
