/*
 * Turns a function from Scope to LocaleRepository, supplied by the code that builds this object,
 * into a Koin definition. That code then decides how the repository is obtained.
 */
package kz.albevo.message.di

import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Обертка для выполнения постороннего кода в момент получения зависимости [LocaleRepository]
 */
internal class LocaleRepositoryDefinition(
    private val localeRepository: (scope: Scope) -> LocaleRepository
) : (Scope, ParametersHolder) -> LocaleRepository {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LocaleRepository {
        // Passes the current scope to the stored function on each resolution and drops the
        // parameters holder. Any exception the function throws reaches Koin unchanged.
        return localeRepository(scope)
    }
}
