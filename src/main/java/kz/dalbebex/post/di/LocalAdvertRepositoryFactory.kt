/*
 * Builds the local advert repository on top of two shared preference stores, each taken from the
 * scope by its qualifier.
 */
package kz.dalbebex.post.di

import android.content.SharedPreferences
import kz.dalbebex.post.data.DefaultLocalAdvertRepository
import kz.dalbebex.post.domain.LocalAdvertRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object LocalAdvertRepositoryFactory : (Scope, ParametersHolder) -> LocalAdvertRepository {

    override fun invoke(scope: Scope, parameters: ParametersHolder): LocalAdvertRepository {
        // Both lookups ask for the same type, so only the named qualifier decides which store
        // comes back. A qualifier with no matching definition makes the call fail.
        val sharedPreferences = scope.get<SharedPreferences>(named("valuation_preferences"))
        val applicationPreferences = scope.get<SharedPreferences>(named("application_preferences"))
        return DefaultLocalAdvertRepository(sharedPreferences, applicationPreferences)
    }
}
