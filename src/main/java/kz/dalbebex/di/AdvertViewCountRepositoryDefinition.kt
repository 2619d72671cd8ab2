/*
 * Builds DefaultAdvertViewCountRepository for Koin from msApi, a named SharedPreferences instance,
 * an exception factory and a context provider.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.data.repository.DefaultAdvertViewCountRepository
import kz.dalbebex.advert.details.domain.repository.AdvertViewCountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object AdvertViewCountRepositoryDefinition : (Scope, ParametersHolder) -> AdvertViewCountRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertViewCountRepository {
        // The preferences lookup uses a named qualifier, so it must match the name under which
        // that SharedPreferences was registered. The other three dependencies resolve by type
        // alone.
        return DefaultAdvertViewCountRepository(
            msApi = scope.get(),
            sharedPreferences = scope.get(named("application_preferences")),
            exceptionFactory = scope.get(),
            contextProvider = scope.get()
        )
    }
}
