package kz.dalbebex.govsigning

import com.fasterxml.jackson.databind.ObjectMapper
import kz.dalbebex.govsigning.data.mapper.DefaultGovSigningJsEventMapper
import kz.dalbebex.govsigning.domain.model.GovSigningJsEvent

import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The signing page tells the app through its JS bridge when a contract is signed or a
 * signature revoked; both end the flow, and what the app does not know is ignored.
 */
@RunWith(AndroidJUnit4::class)
class GovSigningJsEventMapperTest {

    private val mapper = DefaultGovSigningJsEventMapper(ObjectMapper())

    @Test
    fun `signing and revoking both finish the flow`() {
        assertEquals(GovSigningJsEvent.Finish, mapper.getGovSigningJsEvent("""{"name":"FinishGovSigning"}"""))
        assertEquals(GovSigningJsEvent.Finish, mapper.getGovSigningJsEvent("""{"name":"FinishRevocationESignature"}"""))
        assertEquals(GovSigningJsEvent.Close, mapper.getGovSigningJsEvent("""{"name":"CloseGovSigning","extra":1}"""))
        assertEquals(GovSigningJsEvent.BackNavigationChanged, mapper.getGovSigningJsEvent("""{"name":"navigateToPrevScreen"}"""))
    }

    @Test
    fun `an unknown or broken message is ignored`() {
        assertNull(mapper.getGovSigningJsEvent("""{"name":"SomethingElse"}"""))
        assertNull(mapper.getGovSigningJsEvent("""{}"""))
        assertNull(mapper.getGovSigningJsEvent("not json"))
    }
}
