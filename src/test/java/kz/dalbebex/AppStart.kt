package kz.dalbebex

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider

import kz.dalbebex.db.DatabaseHelper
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
        // The handler is set anew at each start: the previous test's Crashlytics, whose threads are
        // gone, would otherwise hold every uncaught exception (and the thread it came on) for seconds.
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught in ${thread.name}: ${error.stackTraceToString()}")
        }
        stopKoin()
        AppInitializer::class.java.getDeclaredMethod("setDelegate", AppInitializer::class.java)
            .apply { isAccessible = true }
            .invoke(null, null)
        Robolectric.buildContentProvider(InitializationProvider::class.java).create("kz.dalbebex.androidx-startup")
        // The app opens its database once per process, as on a device, so it outlives the test that
        // filled it: its tables are emptied, as a new install has them.
        DatabaseHelper.getInstance().writableDatabase.run {
            val tables = rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null)
                .use { cursor -> List(cursor.count) { cursor.moveToNext(); cursor.getString(0) } }
            tables.forEach { delete(it, null, null) }
        }
    }
}
