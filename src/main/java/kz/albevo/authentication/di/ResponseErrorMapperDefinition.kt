/*
 * Builds ResponseErrorMapper from the single constructor dependency it takes, which is resolved
 * from the scope by type.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.mapper.ResponseErrorMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ResponseErrorMapperDefinition : Function2<Scope, ParametersHolder, ResponseErrorMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ResponseErrorMapper {
        return ResponseErrorMapper(scope.get())
    }
}
