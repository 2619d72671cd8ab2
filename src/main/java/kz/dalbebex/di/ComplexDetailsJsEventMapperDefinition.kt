/*
 * Koin definition for the ComplexDetailsJsEventMapper that ComplexDetailsJsCallBackDefinition
 * pulls from the scope. It is given a Jackson ObjectMapper and an AdvertInfrastructureMapper from
 * the same scope.
 */
package kz.dalbebex.di

import com.fasterxml.jackson.databind.ObjectMapper

import kotlin.jvm.functions.Function2

import kz.dalbebex.advert.details.data.mappers.AdvertInfrastructureMapper
import kz.dalbebex.complex.data.mappers.DefaultComplexDetailsJsEventMapper
import kz.dalbebex.complex.domain.mappers.ComplexDetailsJsEventMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexDetailsJsEventMapperDefinition :
    Function2<Scope, ParametersHolder, ComplexDetailsJsEventMapper> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ComplexDetailsJsEventMapper {
        // Both dependencies are fetched each time this runs, so both must be resolvable. No
        // resolve parameters are read.
        return DefaultComplexDetailsJsEventMapper(
            objectMapper = scope.get<ObjectMapper>(),
            advertInfrastructureMapper = scope.get<AdvertInfrastructureMapper>()
        )
    }
}
