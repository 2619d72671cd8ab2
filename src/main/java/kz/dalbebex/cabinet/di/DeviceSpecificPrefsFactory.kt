/*
 * Opens the application's private SharedPreferences file named device_specific_prefs. Android
 * caches the instance per name, so repeated calls return the same object.
 */
package kz.dalbebex.cabinet.di

import android.content.Context
import android.content.SharedPreferences

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeviceSpecificPrefsFactory : Function2<Scope, ParametersHolder, SharedPreferences> {

    override fun invoke(scope: Scope, params: ParametersHolder): SharedPreferences =
        scope.androidApplication().getSharedPreferences("device_specific_prefs", Context.MODE_PRIVATE)
}
