/*
 * Constructs LogoutController from the Android application and twelve scope lookups. Two of these
 * lookups are qualified: prefs_shared_preferences and STORAGE_COUNT_UPDATED_LIVE_DATA.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.cabinet.LogoutController

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object LogoutControllerFactory : Function2<Scope, ParametersHolder, LogoutController> {

    /**
     * The return type is inferred from the expression body. androidApplication() needs Koin to
     * have been started with an Android context.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = LogoutController(
        scope.androidApplication(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(named("prefs_shared_preferences")),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(named("STORAGE_COUNT_UPDATED_LIVE_DATA")),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
