/*
 * Provides CredentialStorage as a PreferenceCredentialStorage built on the SharedPreferences
 * registered under the "auth_shared_preference" qualifier.
 */
package kz.albevo.authentication.di

import android.content.SharedPreferences
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.data.storage.PreferenceCredentialStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CredentialStorageDefinition: Function2<Scope, ParametersHolder, CredentialStorage> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CredentialStorage {
        // The qualifier must match the name under which the preferences are registered.
        // StringStorageDefinition looks up the same qualified definition.
        return PreferenceCredentialStorage(
            scope.get<SharedPreferences>(
                qualifier = named("auth_shared_preference")
            )
        )
    }
}
