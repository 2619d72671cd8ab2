package kz.dalbebex.auth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.network.converter.CustomRetrofitConverterFactory
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.AppStart
import kz.dalbebex.api.app.AuthApp
import kz.dalbebex.network.exception.BaseExceptionFactory
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.StubServer
import kz.dalbebex.user.DalbebexUserAppClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import java.util.Locale

/**
 * Jobs 54 and 55 (add and confirm the main phone, manage confirmed phones) through the app's
 * phone client (DalbebexUserAppClient over AuthApp) against the app host: a new phone gets a
 * code, the right code confirms it as the main phone, a wrong code is refused, and a confirmed
 * phone can be removed.
 */
@RunWith(AndroidJUnit4::class)
class MainPhoneCallsTest {

    private lateinit var client: DalbebexUserAppClient
    private lateinit var credential: Credential
    private val newPhone = "+77017654321"

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // As the app's APP_RETROFIT: the app endpoint with the app's converter over its snake_case
        // ObjectMapper (ObjectMapperFactory).
        val objectMapper = ObjectMapper().apply { propertyNamingStrategy = PropertyNamingStrategies.SNAKE_CASE }
        val retrofit = Retrofit.Builder()
            .baseUrl("${StubServer.BASE_URL}/app/")
            .addConverterFactory(CustomRetrofitConverterFactory(objectMapper))
            .build()
        client = DalbebexUserAppClient(retrofit.create(AuthApp::class.java), BaseExceptionFactory(ContextResources(context)))
        // A user who registered by e-mail, signed in, has no main phone yet.
        val user = AuthRoutes.users.getValue("user@example.com")
        AuthRoutes.signedInUser = user
        credential = Credential(user.id, "token")
    }

    @Test
    fun `a new phone gets a code and the right code makes it the main phone`() {
        val info = client.getCodeAuthInfo(newPhone, credential, LinkPhoneType.AddMainPhone).result
        assertTrue(info is CodeAuthInfo)
        assertEquals(4, (info as CodeAuthInfo).codeLength)
        val user = AuthRoutes.users.getValue("user@example.com")
        val code = AuthRoutes.phoneCodes.getValue("${user.id}:$newPhone")

        val confirmed = client.confirmPhoneNumber(newPhone, code, credential, LinkPhoneType.AddMainPhone)

        assertEquals(true, confirmed.result)
        assertEquals(newPhone, user.mainPhone)
        assertEquals(listOf(newPhone), user.phones)
    }

    @Test
    fun `a wrong code is refused and the phone is not added`() {
        client.getCodeAuthInfo(newPhone, credential, LinkPhoneType.AddMainPhone)
        val user = AuthRoutes.users.getValue("user@example.com")
        val wrong = if (AuthRoutes.phoneCodes.getValue("${user.id}:$newPhone") == "0000") "1111" else "0000"

        val confirmed = client.confirmPhoneNumber(newPhone, wrong, credential, LinkPhoneType.AddMainPhone)

        assertTrue(confirmed.exception is ServerResponseException)
        assertEquals(null, user.mainPhone)
        assertTrue(user.phones.isEmpty())
    }

    @Test
    fun `a confirmed phone can be removed from the list`() {
        client.getCodeAuthInfo(newPhone, credential, LinkPhoneType.Settings)
        val user = AuthRoutes.users.getValue("user@example.com")
        client.confirmPhoneNumber(newPhone, AuthRoutes.phoneCodes.getValue("${user.id}:$newPhone"), credential, LinkPhoneType.Settings)
        assertTrue(newPhone in user.phones)

        val removed = client.deletePhone(Phone(newPhone), credential)

        assertEquals(true, removed.result)
        assertFalse(newPhone in user.phones)
    }

    /** Test stand-in for the app's ResourceManager (its binding comes with the locale module). */
    private class ContextResources(private val context: Context) : ResourceManager {
        override fun getString(stringRes: Int): String = context.getString(stringRes)
        override fun getString(stringRes: Int, vararg arguments: Any): String = context.getString(stringRes, *arguments)
        override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any): String =
            context.resources.getQuantityString(id, quantity, *formatArgs)
        override fun getLocalizedString(stringRes: Int, locale: Locale): String = context.getString(stringRes)
        override fun getStringArray(stringRes: Int): Array<String> = context.resources.getStringArray(stringRes)
    }
}
