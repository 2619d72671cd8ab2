package kz.dalbebex.accountverification

import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.dalbebex.AppStart
import kz.dalbebex.deeplink.DeepLinks
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get

/**
 * For a signed-in user, the identification link opens the main screen, whose profile
 * flow opens the account verification form in the app's web screen, with the link's source.
 */
@RunWith(AndroidJUnit4::class)
class AccountVerificationFormTest {

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    /** The server's sign-in goes back to its seed for the tests after this one. */
    @After
    fun restore() = AuthRoutes.reset()

    @Test
    fun `the identification link opens the verification form`() {
        val main = DeepLinks.open("krishakzapp://my/identification?source=push")
        try {
            main.newIntent(DeepLinks.started(main.get()))

            val form = DeepLinks.started(main.get())
            assertEquals(WebActivity::class.java.name, form.component?.className)
            val url = Uri.parse(form.getStringExtra("url"))
            assertEquals("/identification", url.path)
            assertEquals("push", url.getQueryParameter("source"))
        } finally {
            // The main screen's tabs would go on loading into the tests after this one.
            main.pause().stop().destroy()
        }
    }
}
