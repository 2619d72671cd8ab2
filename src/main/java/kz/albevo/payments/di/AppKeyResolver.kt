/*
 * Function object that returns the Koin scope property "app_key" as a string.
 */
package kz.albevo.payments.di

import org.koin.core.scope.Scope

internal object AppKeyResolver : (Scope) -> String {
    override fun invoke(scope: Scope): String = scope.getProperty("app_key")
}
