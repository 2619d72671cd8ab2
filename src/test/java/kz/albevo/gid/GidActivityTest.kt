package kz.albevo.gid

import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.gid.di.gidModule
import kz.albevo.gid.presentation.GidActivity
import kz.albevo.gid.presentation.GidFragment
import kz.albevo.gid.presentation.GidJsObjectHandler
import kz.albevo.gid.presentation.model.OpenGidData
import kz.dalbebex.AppStart
import kz.dalbebex.stub.StubServer

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The guide screen as the app's GidRouter opens it: the page loads with its headers, and the page's
 * "ShowGuideNote" event opens the article on top, with the headers only for the same site.
 */
@RunWith(AndroidJUnit4::class)
class GidActivityTest {

    private val guideUrl get() = "${StubServer.BASE_URL}/webview/content/guide"
    private val headers = hashMapOf("X-Auth" to "token-1")

    @Before
    fun start() {
        AppStart.run()
        // No module of the app's start list loads gidModule; it is loaded here unless the start does.
        if (GlobalContext.get().getOrNull<GidRouter>() == null) {
            loadKoinModules(gidModule)
        }
        // The app's ObjectMapper comes from a network module not yet in the build; bound here only
        // while the graph lacks it.
        if (GlobalContext.get().getOrNull<ObjectMapper>() == null) {
            loadKoinModules(module { single { ObjectMapper() } })
        }
    }

    private fun open() = Robolectric.buildActivity(
        GidActivity::class.java,
        GlobalContext.get().get<GidRouter>().createIntent(
            ApplicationProvider.getApplicationContext(),
            OpenGidData(guideUrl, false, false, 0, 0, headers),
        ),
    ).setup().get()

    private fun GidActivity.webViews() = supportFragmentManager.fragments
        .filterIsInstance<GidFragment>()
        .map { it.requireView().findViewById<WebView>(R.id.fragment_gid_list_web_view) }

    @Test
    fun `the guide page loads with its headers and a guide note opens the article above it`() {
        val activity = open()
        shadowOf(Looper.getMainLooper()).idle()

        val page = shadowOf(activity.webViews().single())
        assertEquals(guideUrl, page.lastLoadedUrl)
        assertEquals(headers, page.lastAdditionalHttpHeaders)

        val handler = page.getJavascriptInterface("androidCallbackHandler") as GidJsObjectHandler
        handler.handleJavaScriptEvent(
            """{"name":"ShowGuideNote","payload":{"title":"Как продать","receiptUrl":"${StubServer.BASE_URL}/webview/content/articles/1"}}""",
        )
        shadowOf(Looper.getMainLooper()).idle()

        val article = shadowOf(activity.webViews().last())
        assertEquals(2, activity.webViews().size)
        assertEquals("${StubServer.BASE_URL}/webview/content/articles/1", article.lastLoadedUrl)
        assertEquals(headers, article.lastAdditionalHttpHeaders)
    }

    @Test
    fun `an event without a page address is ignored`() {
        val activity = open()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(activity.webViews().single())

        val handler = page.getJavascriptInterface("androidCallbackHandler") as GidJsObjectHandler
        handler.handleJavaScriptEvent("""{"name":"ShowGuideNote","payload":{"title":"Без ссылки"}}""")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, activity.webViews().size)
    }
}
