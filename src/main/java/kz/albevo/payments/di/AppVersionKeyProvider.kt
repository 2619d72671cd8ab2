/*
 * Supplies the Koin property stored under the app version key for the given scope.
 */
package kz.albevo.payments.di

import org.koin.core.scope.Scope

internal object AppVersionKeyProvider : (Scope) -> String {
    override fun invoke(scope: Scope): String {
        return scope.getProperty("app_version_key")
    }
}
