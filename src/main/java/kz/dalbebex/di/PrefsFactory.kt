/*
 * Opens the app-private SharedPreferences file named by USER_PREFS through the application
 * context.
 */
package kz.dalbebex.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PrefsFactory : (Scope, ParametersHolder) -> SharedPreferences {

  /**
   * Android hands back the same cached instance for each request with this file name.
   */
  override fun invoke(scope: Scope, param: ParametersHolder) = scope.androidApplication().getSharedPreferences(
      USER_PREFS,
      Context.MODE_PRIVATE
  )
}
