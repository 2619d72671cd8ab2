/*
 * Opens the app-private SharedPreferences file named "auth_shared_preference". The credential and
 * string storage definitions use this same string as the qualifier in their lookups.
 */
package kz.albevo.authentication.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedPreferencesDefinition :
    Function2<Scope, ParametersHolder, SharedPreferences> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SharedPreferences {
        // MODE_PRIVATE limits the file to this app. Within one process, Android returns the same
        // SharedPreferences instance for the same name.
        return scope.androidApplication().getSharedPreferences(
            "auth_shared_preference",
            Context.MODE_PRIVATE
        )
    }
}
