/*
 * Supplies the app_platform_key property from the Koin scope as a String.
 */
package kz.albevo.payments.di

import org.koin.core.scope.Scope

internal object AppPlatformKeyDefinition : (Scope) -> String {
    override fun invoke(scope: Scope): String = scope.getProperty("app_platform_key")
}
