/*
 * Supplies the default reconnect configuration factory with the container's Jackson ObjectMapper,
 * resolved anew on each call. A get fails if no ObjectMapper can be resolved.
 */
package kz.albevo.message.di

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.message.data.DefaultReconnectConfigurationFactory
import kz.albevo.message.domain.ReconnectConfigurationFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MessageModuleReconnectConfigurationFactory : (Scope, ParametersHolder) -> ReconnectConfigurationFactory {
    override fun invoke(scope: Scope, it: ParametersHolder): ReconnectConfigurationFactory {
        return DefaultReconnectConfigurationFactory(
            scope.get<ObjectMapper>()
        )
    }
}
