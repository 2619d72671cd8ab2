/*
 * Binds UserLocationProvider to DefaultUserLocationProvider, built from the Android application,
 * so Koin must be started with an Android context.
 */
package kz.albevo.location.di

import kz.albevo.location.data.DefaultUserLocationProvider
import kz.albevo.location.domain.UserLocationProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

internal class UserLocationModule {
    fun create(): Module = module {
        // With factory, each consumer gets its own provider instance and its own init state.
        factory<UserLocationProvider> {
            DefaultUserLocationProvider(androidApplication())
        }
    }
}
