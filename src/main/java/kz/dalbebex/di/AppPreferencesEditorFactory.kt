/*
 * Builds a Settings.Editor for Koin by wrapping the SharedPreferences stored under the
 * APP_PREFERENCES qualifier in AppPreferences.
 */
package kz.dalbebex.di

import android.content.SharedPreferences
import kz.albevo.sdk.util.Settings
import kz.dalbebex.data.preferences.AppPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object AppPreferencesEditorFactory : (Scope, ParametersHolder) -> Settings.Editor {

  override fun invoke(scope: Scope, param: ParametersHolder): Settings.Editor {
    // Koin throws if no SharedPreferences definition carries this qualifier, because the lookup
    // does not fall back to an unqualified one.
    val preferences = scope.get<SharedPreferences>(named(APP_PREFERENCES))
    val editor = AppPreferences(preferences)
    return editor
  }

}
