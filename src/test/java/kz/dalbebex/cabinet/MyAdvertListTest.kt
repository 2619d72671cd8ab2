package kz.dalbebex.cabinet

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.dalbebex.AppStart
import kz.dalbebex.cabinet.adverts.presentation.MyAdvertsListRouter
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.CabinetRoutes
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf

/**
 * Job 43: the list of the user's adverts of one status, which the cabinet's "other adverts" tab
 * opens through the app's MyAdvertsListRouter, shows the user's archived advert from the server.
 */
@RunWith(AndroidJUnit4::class)
class MyAdvertListTest {

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
        CabinetRoutes.reset()
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    /** The server's sign-in goes back to its seed for the tests after this one. */
    @After
    fun restore() = AuthRoutes.reset()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun `the archive list shows the user's archived advert`() {
        val intent = get<MyAdvertsListRouter>(MyAdvertsListRouter::class.java).createIntent(ApplicationProvider.getApplicationContext(), "archive")
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            var shown = emptyList<String>()
            for (i in 1..100) {
                shadowOf(Looper.getMainLooper()).idle()
                scenario.onActivity { shown = texts(it.window.decorView) }
                if ("Дом в архиве" in shown) return
                Thread.sleep(50)
            }
            throw AssertionError("not shown: $shown")
        }
    }
}
