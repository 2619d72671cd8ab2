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
        // Crashlytics hands an uncaught exception to the handler it found at its start and, with none,
        // ends the JVM. Under Robolectric a bound service answers with no binder, so Firebase
        // Sessions' background coroutine throws; the test JVM prints it, as a JVM does, and goes on.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) Thread.setDefaultUncaughtExceptionHandler(printer)
        stopKoin()
        AppInitializer::class.java.getDeclaredMethod("setDelegate", AppInitializer::class.java)
            .apply { isAccessible = true }
            .invoke(null, null)
        Robolectric.buildContentProvider(InitializationProvider::class.java).create("kz.dalbebex.androidx-startup")
        // Crashlytics, once started, records an uncaught exception on its own worker and waits for
        // it; the worker of an earlier test's start never answers, so the thread that threw (most
        // often one of Dispatchers.IO's 64) waits for ever and later tests get no IO at all. The
        // exception is printed instead.
        Thread.setDefaultUncaughtExceptionHandler(printer)
    }

    private val printer = Thread.UncaughtExceptionHandler { thread, error ->
        System.err.println("Uncaught in ${thread.name}: ${error.stackTraceToString()}")
    }
}
