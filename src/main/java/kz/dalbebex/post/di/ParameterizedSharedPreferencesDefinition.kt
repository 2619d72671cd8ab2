/*
 * Koin definition that returns SharedPreferences whose name comes from the caller at resolution
 * time.
 */
package kz.dalbebex.post.di

import android.content.SharedPreferences

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ParameterizedSharedPreferencesDefinition : Function2<Scope, ParametersHolder, SharedPreferences> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SharedPreferences {
        // Destructuring reads the first resolution parameter as a String, so resolving with no
        // parameters or a non-String first one throws.
        val (key: String) = parameters
        return scope.getSharedPrefs(key)
    }
}
