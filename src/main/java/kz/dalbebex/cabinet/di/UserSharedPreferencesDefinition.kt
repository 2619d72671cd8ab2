/*
 * Opens the application's "user_shared_preferences" file in MODE_PRIVATE, so only this app can
 * read it. Renaming the file would leave previously saved values behind.
 */
package kz.dalbebex.cabinet.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserSharedPreferencesDefinition : Function2<Scope, ParametersHolder, SharedPreferences> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SharedPreferences  =
        scope.androidApplication().getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE)
}
