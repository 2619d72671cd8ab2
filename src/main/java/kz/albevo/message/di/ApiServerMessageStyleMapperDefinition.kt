/*
 * Creates an ApiServerMessageStyleMapper for Koin with no dependencies; this mapper is imported
 * from the domain model package rather than the data mapper package used by sibling definitions.
 */
package kz.albevo.message.di

import kz.albevo.message.domain.model.message.ApiServerMessageStyleMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Внутренний экземпляр [Factory] для мапера [ApiServerMessageStyleMapper]
 */
internal object ApiServerMessageStyleMapperDefinition : (Scope, ParametersHolder) -> ApiServerMessageStyleMapper {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ApiServerMessageStyleMapper = ApiServerMessageStyleMapper()
}
