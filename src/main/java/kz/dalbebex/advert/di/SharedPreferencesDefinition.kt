package kz.dalbebex.advert.di

import android.content.Context
import android.content.SharedPreferences

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Opens the app-private "dalbebex_settings" file from the application context, so it outlives any
 * single screen.
 */
internal object SharedPreferencesDefinition : Function2<Scope, ParametersHolder, SharedPreferences> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SharedPreferences = scope.androidApplication().getSharedPreferences("dalbebex_settings", Context.MODE_PRIVATE)
}
