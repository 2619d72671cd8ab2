/*
 * Koin definition that returns SharedPreferences under the fixed name "valuation_preferences", so
 * unlike the key-parameterized definition it needs no resolution parameters.
 */
package kz.dalbebex.post.di

import android.content.SharedPreferences

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ValuationSharedPreferencesDefinition : Function2<Scope, ParametersHolder, SharedPreferences> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SharedPreferences {
        return scope.getSharedPrefs("valuation_preferences")
    }
}
