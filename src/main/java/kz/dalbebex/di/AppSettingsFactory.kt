/*
 * Opens the app-private SharedPreferences file named by APP_SETTINGS for Koin, through the
 * application context so it does not depend on any activity.
 */
package kz.dalbebex.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppSettingsFactory : (Scope, ParametersHolder) -> SharedPreferences {

  /**
   * MODE_PRIVATE limits the file to this app.
   */
  override fun invoke(scope: Scope, param: ParametersHolder) = scope.androidApplication().getSharedPreferences(
      APP_SETTINGS,
      Context.MODE_PRIVATE
  )
}
