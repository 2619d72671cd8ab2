package kz.dalbebex

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider

import kz.dalbebex.stub.StubServer

import org.koin.core.context.stopKoin
import org.robolectric.Robolectric

/**
 * Starts the app for a test as Android starts it. Robolectric creates the Application from the
 * manifest but leaves the manifest's content providers alone, so this creates androidx.startup's
 * InitializationProvider from the manifest, whose initializers start the app, against the local
 * stand-in server. What the previous test started (Koin, androidx.startup's record of run
 * initializers) is dropped first.
 */
object AppStart {

    fun run() {
        StubServer.ensureStarted()
        stopKoin()
        AppInitializer::class.java.getDeclaredMethod("setDelegate", AppInitializer::class.java)
            .apply { isAccessible = true }
            .invoke(null, null)
        Robolectric.buildContentProvider(InitializationProvider::class.java).create("kz.dalbebex.androidx-startup")
    }
}
