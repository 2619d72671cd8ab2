/*
 * Provides a Jackson ObjectMapper that maps snake_case JSON names to Kotlin property names.
 */
package kz.dalbebex.di

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ObjectMapperFactory : (Scope, ParametersHolder) -> ObjectMapper {

  override fun invoke(scope: Scope, param: ParametersHolder): ObjectMapper {
    val objectMapper = ObjectMapper()
    // With this setting, a property named deviceId is read from and written to the JSON key
    // device_id.
    objectMapper.propertyNamingStrategy = PropertyNamingStrategies.SNAKE_CASE
    return objectMapper
  }
}
