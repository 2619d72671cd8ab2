/*
 * Sets up app services and then enables Crashlytics collection; having no dependencies, it runs
 * first in the chain, since KoinInitializer depends on it.
 */
package kz.dalbebex.startup

import android.content.Context

import androidx.startup.Initializer

import kz.albevo.appservicesinitializer.DefaultAppServicesInitializer
import kz.albevo.crashlytics.CrashlyticsProvider

class CrashlyticsInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        DefaultAppServicesInitializer.initialize(context)
        CrashlyticsProvider.crashlytics.enableCrashlyticsCollection(enable = true)
    }

    override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
