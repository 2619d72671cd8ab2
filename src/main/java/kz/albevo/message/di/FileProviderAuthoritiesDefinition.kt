package kz.albevo.message.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Обертка для выполнения постороннего кода в момент получения authorities для FileProvider
 */
internal class FileProviderAuthoritiesDefinition(
    private val fileProviderAuthorities: (scope: Scope) -> String
) : (Scope, ParametersHolder) -> String {

    /**
     * Returns the authority string from the host on each resolution. It must match the authority
     * the FileProvider is declared with.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): String {
        return fileProviderAuthorities.invoke(scope)
    }
}
