package kz.dalbebex.read

import com.fasterxml.jackson.databind.ObjectMapper
import kz.dalbebex.read.data.mappers.DefaultReadJsEventMapper
import kz.dalbebex.read.domain.models.ReadJsEvent

import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The news and articles page asks the app through its JS bridge to go back, open a deep
 * link, open a page in the browser or share it; other messages are ignored.
 */
@RunWith(AndroidJUnit4::class)
class ReadJsEventMapperTest {

    private val mapper = DefaultReadJsEventMapper(ObjectMapper())

    @Test
    fun `the page's requests become events with their url`() {
        assertEquals(ReadJsEvent.GoBackEvent, mapper.getReadJsEvent("""{"name":"ClickBackToNative"}"""))
        assertEquals(
            ReadJsEvent.ShareContentEvent("https://listings.example/content/news/1"),
            mapper.getReadJsEvent("""{"name":"ShareContent","payload":{"url":"https://listings.example/content/news/1"}}"""),
        )
        assertEquals(
            ReadJsEvent.OpenDeeplinkEvent("dalbebex://news"),
            mapper.getReadJsEvent("""{"name":"DeeplinkEvent","payload":{"url":"dalbebex://news"}}"""),
        )
        // A request without its url still arrives, with an empty url.
        assertEquals(ReadJsEvent.ShowInBrowserEvent(""), mapper.getReadJsEvent("""{"name":"ShowInBrowser"}"""))
    }

    @Test
    fun `an unknown or broken message is ignored`() {
        assertNull(mapper.getReadJsEvent("""{"name":"Unknown"}"""))
        assertNull(mapper.getReadJsEvent("{"))
    }
}
