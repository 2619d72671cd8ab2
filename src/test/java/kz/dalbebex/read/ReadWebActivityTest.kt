/*
 * Drives ReadWebActivity under Robolectric through the intent ReadRouter builds, then inspects the
 * shadow WebView for the URL and headers it was asked to load, the JS interface it registered, and
 * what the activity starts. Each test starts the app and stores a credential first, so the auth
 * header has a token to carry. open() builds and idles the activity, and page() digs the WebView
 * out of its wrapper view. Page messages are pushed straight into the registered callback, and the
 * main looper is idled before the test reads the next started activity, so any work posted to the
 * main thread has run.
 */
package kz.dalbebex.read

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import java.net.URI

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.Credential
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.read.presentation.ReadRouter
import kz.dalbebex.saveScreenshot
import kz.dalbebex.read.presentation.ReadWebActivity
import kz.dalbebex.read.presentation.callback.ReadWebViewJsCallBack
import kz.dalbebex.stub.StubServer
import kz.dalbebex.utils.InstallationId

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * News and articles open in ReadWebActivity as ReadRouter opens it from a deep link; the
 * page loads from its webview address with the app's headers, and the page's share request opens
 * the share chooser.
 */
@RunWith(AndroidJUnit4::class)
class ReadWebActivityTest {

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        // GlobalContext.get() only works once AppStart.run() has started the dependency graph, so
        // the credential is written after it; token-7 is what the header test expects in
        // x-auth-token.
        GlobalContext.get().get<CredentialStorage>().write(Credential(userId = 7, token = "token-7"))
    }

    private fun open(): ReadWebActivity {
        // The router turns the public news address into the activity's intent; the first test
        // shows that the page then loads from the same path under /webview.
        val intent = GlobalContext.get().get<ReadRouter>()
            .createIntent(context, URI("${StubServer.BASE_URL}/content/news"))
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // lets posted work, such as the page load, run before the test looks.
        val activity = Robolectric.buildActivity(ReadWebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun ReadWebActivity.page() = shadowOf(
        findViewById<View>(R.id.activity_read_web_view_wrapper).findWebView(),
    )

    /**
     * Depth-first search. A WebView returns itself, and a ViewGroup tries each child and keeps the
     * first that yields one. Anything else throws. A group holding no WebView throws
     * NoSuchElementException from firstNotNullOf, and runCatching turns that into null, so the
     * parent moves on to its next child.
     */
    private fun View.findWebView(): WebView = when (this) {
        is WebView -> this
        is android.view.ViewGroup -> (0 until childCount).map { getChildAt(it) }
            .firstNotNullOf { child -> runCatching { child.findWebView() }.getOrNull() }
        else -> throw NoSuchElementException()
    }

    @Test
    fun `the news page loads from its webview address with the app's headers`() {
        val page = open().page()

        assertEquals("${StubServer.BASE_URL}/webview/content/news", page.lastLoadedUrl)
        val headers = page.lastAdditionalHttpHeaders
        assertEquals("android", headers["x-app-platform"])
        assertEquals("token-7", headers["x-auth-token"])
        // The header must equal what a freshly built InstallationId reports for the same context.
        assertEquals(InstallationId(context).phoneId, headers["x-phone-id"])
    }

    @Test
    fun `the page's share request opens the share chooser with the page address`() {
        val activity = open()
        // The callback is fetched by the name the activity registered it under; the cast fails if
        // an object of another type sits there.
        val callback = activity.page().getJavascriptInterface("androidCallbackHandler") as ReadWebViewJsCallBack

        callback.handleJavaScriptEvent(
            """{"name":"ShareContent","payload":{"url":"${StubServer.BASE_URL}/content/news/1"}}""",
        )
        shadowOf(Looper.getMainLooper()).idle()

        // The chooser wraps the actual share intent in EXTRA_INTENT, so the page address is read
        // from that inner intent's EXTRA_TEXT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${StubServer.BASE_URL}/content/news/1", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `a share request without an address or an unknown message changes nothing`() {
        val activity = open()
        val callback = activity.page().getJavascriptInterface("androidCallbackHandler") as ReadWebViewJsCallBack

        // A share with an empty payload and an unknown message name are both sent. The unknown one
        // must report false, and neither may start an activity, so nextStartedActivity stays null.
        callback.handleJavaScriptEvent("""{"name":"ShareContent","payload":{}}""")
        assertFalse(callback.handleJavaScriptEvent("""{"name":"Unknown"}"""))
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `without a connection the page is not requested and the no-connection view shows`() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val activity = open()

        // A null lastLoadedUrl means loadUrl was never called on the WebView.
        assertNull(activity.page().lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.activity_read_error_view).visibility)
        // The error's picture heads its texts and the retry button, whose card shows on the white screen.
        saveScreenshot(activity.window.decorView, "read-no-connection")
        // The logo's bottom edge at or above the title's top edge means the picture lies wholly
        // above the texts.
        assertTrue(activity.findViewById<View>(R.id.layout_other_error_view_logo).bottom <= activity.findViewById<View>(R.id.layout_other_error_view_title).top)
        val retry = activity.findViewById<androidx.cardview.widget.CardView>(R.id.layout_rounded_button_card_view)
        assertEquals(context.getColor(R.color.gray_lightest), retry.cardBackgroundColor.defaultColor)
    }
}
