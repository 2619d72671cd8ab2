/*
 * Builds an ApiServerMessageMapper for Koin, taking its component mapper and style mapper from the
 * scope; the style mapper type is the one that ApiServerMessageStyleMapperDefinition creates.
 */
package kz.albevo.message.di

import kz.albevo.message.data.mapper.ApiServerMessageMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Внутренний экземпляр [Factory] для [ApiServerMessageMapper]
 */
internal object ApiServerMessageMapperDefinition : (Scope, ParametersHolder) -> ApiServerMessageMapper {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ApiServerMessageMapper =
        ApiServerMessageMapper(
            apiMessageComponentMapper = scope.get(),
            apiServerMessageStyleMapper = scope.get(),
        )
}
