/*
 * Calls DefaultAuthApiClient directly against the stub auth routes, with no screens involved. Each
 * test calls getInfoAuth or authenticate and then checks two things: the client's result and the
 * stub's own users, tokens and codes. start builds a new client for every test, after AppStart.run
 * and AuthRoutes.install, so the routes are in place before any call goes out. A response holds
 * either result or exception. A good info result is turned into PasswordAuthInfo or CodeAuthInfo
 * by ApiAuthInfoMapper, and a refusal is read as a ServerResponseException carrying the server's
 * message.
 */
package kz.dalbebex.auth

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.analytics.core.AnalyticsAdapter
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.authentication.data.api.DefaultAuthApiClient
import kz.albevo.authentication.data.exception.CaptchaException
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.domain.model.PasswordAuthInfo
import kz.albevo.authentication.domain.model.PasswordForm
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.mapper.ApiAuthInfoMapper
import kz.albevo.network.NetworkManagerBuilder
import kz.albevo.network.exception.ServerResponseException
import kz.dalbebex.AppStart
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.StubServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The calls login rests on, made by the app's auth client through its NetworkManager to the
 * auth host: a known login is asked for its password and gets a token for it, an unknown one is sent
 * a code, and a wrong password is refused with the server's message.
 */
@RunWith(AndroidJUnit4::class)
class AuthServerCallsTest {

    /**
     * Built again in every start, so no test reuses a client made for another one.
     */
    private lateinit var client: DefaultAuthApiClient

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.install()
        // The client's network manager points at the stub server's /auth/ path, and NoAnalytics
        // takes the analytics events it sends.
        client = DefaultAuthApiClient(
            networkManager = NetworkManagerBuilder("${StubServer.BASE_URL}/auth/").build(),
            objectMapper = ObjectMapper(),
            analyticsFacade = NoAnalytics,
            buildName = "google",
        )
    }

    @Test
    fun `a known login is asked for its password and gets a token`() {
        // The mapper turns the info for this known phone into PasswordAuthInfo, which is the
        // password branch; result!! makes a failed call throw here instead of slipping through.
        val info = client.getInfoAuth("+77011234567", "dalbebex", false, SafetyTokenData.Empty)
        assertTrue(ApiAuthInfoMapper().map(info.result!!) is PasswordAuthInfo)

        // Two checks follow. The credential's user id must equal the seeded user's id, and the
        // stub's token map must lead from the returned token back to that same id, so the server
        // really issued the token for this user.
        val credential = client.authenticate(PasswordForm("+77011234567", "secret12", "dalbebex")).result!!

        assertEquals(AuthRoutes.users.getValue("+77011234567").id, credential.userId)
        assertEquals(credential.userId, AuthRoutes.tokens[credential.token])
    }

    @Test
    fun `an unknown login is sent a code`() {
        // For this phone the info must map to CodeAuthInfo with a phone login type and a code
        // length of 4, matching the four-character code the stub keeps under that phone.
        val info = client.getInfoAuth("+77019998877", "dalbebex", false, SafetyTokenData.Empty)

        val authInfo = ApiAuthInfoMapper().map(info.result!!) as CodeAuthInfo
        assertEquals(LoginType.Phone, authInfo.loginType)
        assertEquals(4, authInfo.codeLength)
        assertEquals(4, AuthRoutes.codes.getValue("+77019998877").length)
    }

    @Test
    fun `a wrong password is refused with the server's message`() {
        // With the wrong password the response carries an exception instead of a credential, and
        // the stub's token map is expected to stay empty.
        val response = client.authenticate(PasswordForm("+77011234567", "wrong", "dalbebex"))

        val error = response.exception as ServerResponseException
        assertEquals("Неверный пароль", error.serverMessage)
        assertTrue(AuthRoutes.tokens.isEmpty())
    }

    @Test
    fun `a refused login whose answer needs no captcha stays the server's refusal`() {
        // The two-character login "12" is refused. The refusal must be a plain
        // ServerResponseException and not a CaptchaException, and it must keep the server's
        // message.
        val response = client.getInfoAuth("12", "dalbebex", false, SafetyTokenData.Empty)

        val error = response.exception as ServerResponseException
        assertFalse(error is CaptchaException)
        assertEquals("Неверный логин", error.serverMessage)
    }

    /**
     * Every member returns Unit, so the client's events are dropped and no adapters are needed.
     */
    private object NoAnalytics : AnalyticsFacade {
        override fun registerAdapters(adapters: List<AnalyticsAdapter>) = Unit
        override fun sendEvent(eventName: String, vararg parameters: AnalyticsModel) = Unit
        override fun sendEvent(eventName: String, parameters: List<AnalyticsModel>?) = Unit
        override fun sendEvent(eventName: String, parametersMap: Map<String, Any?>?) = Unit
        override fun sendEvent(map: Map<String, Any?>?) = Unit
    }
}
