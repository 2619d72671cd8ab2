/*
 * Registers a Koin module that exposes the shared CrashlyticsProvider.crashlytics instance as a
 * singleton Crashlytics binding.
 */
package kz.albevo.crashlytics.di

import kz.albevo.crashlytics.Crashlytics
import kz.albevo.crashlytics.CrashlyticsProvider
import org.koin.core.module.Module
import org.koin.dsl.module

class CrashlyticsModule {

    fun create(): Module = module {
        single<Crashlytics> {
            CrashlyticsProvider.crashlytics
        }
    }
}
