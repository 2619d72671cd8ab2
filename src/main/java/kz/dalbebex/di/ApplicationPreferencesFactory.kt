/*
 * Opens the private SharedPreferences file named by APP_PREFERENCES through the application
 * context.
 */
package kz.dalbebex.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApplicationPreferencesFactory : (Scope, ParametersHolder) -> SharedPreferences {

  /**
   * AppPreferencesEditorFactory uses this same constant as the Koin qualifier it requests.
   */
  override fun invoke(scope: Scope, param: ParametersHolder) = scope.androidApplication().getSharedPreferences(
      APP_PREFERENCES,
      Context.MODE_PRIVATE
  )
}
