/*
 * Provides the module's Storage<String> as a StringSharedPreferenceStorage over the
 * SharedPreferences registered under "auth_shared_preference".
 */
package kz.albevo.authentication.di

import android.content.SharedPreferences
import kz.albevo.sdk.util.data.application.StringSharedPreferenceStorage
import kz.albevo.sdk.util.domain.global.application.Storage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object StringStorageDefinition: Function2<Scope, ParametersHolder, Storage<String>> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Storage<String> {
        // This uses the same qualified preferences as CredentialStorageDefinition, so both
        // storages resolve the same SharedPreferences definition.
        return StringSharedPreferenceStorage(
            scope.get<SharedPreferences>(
                qualifier = named("auth_shared_preference")
            )
        )
    }
}
