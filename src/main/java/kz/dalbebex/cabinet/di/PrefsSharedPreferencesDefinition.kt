package kz.dalbebex.cabinet.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Opens the "prefs" file that DalbebexUserRepository reads; changing the name leaves earlier saved
 * data behind.
 */
object PrefsSharedPreferencesDefinition : Function2<Scope, ParametersHolder, SharedPreferences> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SharedPreferences  =
        scope.androidApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
}
