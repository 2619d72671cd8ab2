/*
 * Checks that the push-token work registers a device token with the stub server. Before startup,
 * the test installs its own WorkManager. After startup, it replaces PushServiceInstanceRepository
 * in Koin with one that always returns a fixed token. The test then enqueues the token work and
 * polls the unique work named "1" until it finishes. Finally it reads what the stub's
 * MessageRoutes stored for the token. After each test, the earlier WorkManager is put back and the
 * stored token is removed.
 */
package kz.dalbebex.push

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager

import kz.albevo.pushsubscriber.domain.PushServiceInstanceRepository
import kz.albevo.pushsubscriber.services.PushTokenWorkController
import kz.albevo.sdk.util.Settings
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.AppStart
import kz.dalbebex.BuildConfig
import kz.dalbebex.stub.MessageRoutes

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

/**
 * On a launch after the first, with no token registered yet, PushTokenWorkController
 * enqueues PushSubscribeWork; the worker reads the device token (FCM's token service can't be had
 * here: the test hands one in its place) and registers it with the server.
 */
@RunWith(AndroidJUnit4::class)
class PushTokenRegistrationTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val workManager = AppWorkManager()

    @Before
    fun start() {
        // Installed before AppStart.run(), so any WorkManager lookups made from then on get this
        // test's instance.
        workManager.install()
        AppStart.run()
        // Loaded after startup, so this fixed token replaces the app's real token lookup when the
        // worker reads it.
        loadKoinModules(module {
            single<PushServiceInstanceRepository> {
                object : PushServiceInstanceRepository {
                    override fun updateToken() = Unit
                    override fun getToken(): Response<String, Exception> = Response.Success("device-token-76")
                }
            }
        })
    }

    @After
    fun restore() {
        workManager.restore()
        // The token is removed under MessageRoutes' lock because that shared object outlives the
        // test and is also written by the worker.
        synchronized(MessageRoutes) { MessageRoutes.pushTokens.remove("device-token-76") }
    }

    @Test
    fun launchRegistersTheDeviceToken() {
        // Stores the running build's version code as the installed version before the controller
        // is asked to enqueue.
        GlobalContext.get().get<Settings.Editor>().putInt("installed_app_version", BuildConfig.VERSION_CODE)
        GlobalContext.get().get<PushTokenWorkController>().enqueueTokenWork(app)

        // Re-queries the work on each call. single() fails unless exactly one work exists under
        // that unique name.
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("1").get().single() }
        // The work runs on the task executor's own thread, so the loop idles the main looper and
        // sleeps for real. It makes up to 600 checks with 100 ms sleeps, about one minute at most.
        // Checks after the work has finished do nothing.
        repeat(600) { if (!work().state.isFinished) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(100) } }
        assertEquals("SUCCEEDED", work().state.name)
        // getValue throws if the worker never registered this token.
        val stored = MessageRoutes.pushTokens.getValue("device-token-76")
        assertEquals("android", stored.os)
        assertEquals(BuildConfig.VERSION_NAME, stored.version)
    }
}
