/*
 * Raises the TLS version, initializes build configuration, then calls start from the launcher
 * package; it runs after CrashlyticsInitializer, and AppInitializer waits for it.
 */
package kz.dalbebex.startup

import android.content.Context

import androidx.startup.Initializer

import kz.albevo.network.UpdateTlsVersionUseCase
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.launcher.start

class KoinInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        UpdateTlsVersionUseCase(context).execute()
        BuildConfigController.init(context)
        start(context)
    }

    override fun dependencies() = listOf(
        CrashlyticsInitializer::class.java
    )

}
