package kz.dalbebex.auth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.PropertyNamingStrategies

import kz.albevo.authentication.R
import kz.albevo.authentication.data.exception.change_password.ChangePasswordErrorMessageParser
import kz.albevo.authentication.data.exception.change_password.ChangePasswordExceptionFactory
import kz.albevo.authentication.data.storage.AuthInfoLocalDataSource
import kz.albevo.authentication.data.storage.DefaultAuthLocalDataSource
import kz.albevo.authentication.domain.model.AuthModuleConfig
import kz.albevo.authentication.domain.model.PasswordForm
import kz.albevo.authentication.mapper.ApiCredentialMapper
import kz.albevo.authentication.password.change_password.auth_by_code.data.GetInfoAuthResultMapper
import kz.albevo.authentication.password.change_password.common.data.datasources.ChangePasswordDataSource
import kz.albevo.authentication.password.change_password.common.data.mapper.ChangePasswordMapper
import kz.albevo.authentication.password.change_password.common.data.mapper.GetInfoMapper
import kz.albevo.authentication.password.change_password.common.data.repositories.DefaultChangePasswordRepository
import kz.albevo.network.exception.ResponseError
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.AppStart
import kz.dalbebex.data.preferences.AppPreferences
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.StubServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import java.util.Locale

/**
 * Job 56 (change the password) through the app's change-password repository against the auth
 * host: a signed-in user with a password is asked for it, a wrong one is refused with the
 * server's reason, the right one lets a new password be set, and a too weak new one is refused.
 */
@RunWith(AndroidJUnit4::class)
class ChangePasswordCallsTest {

    private lateinit var repository: DefaultChangePasswordRepository

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val objectMapper = ObjectMapper().apply { propertyNamingStrategy = PropertyNamingStrategies.SNAKE_CASE }
        // As the app's auth Retrofit (RetrofitFactory): the auth endpoint with Jackson.
        val retrofit = Retrofit.Builder()
            .baseUrl("${StubServer.BASE_URL}/auth/")
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
        val resources = ContextResources(context)
        repository = DefaultChangePasswordRepository(
            changePasswordDataSource = retrofit.create(ChangePasswordDataSource::class.java),
            exceptionFactory = ChangePasswordExceptionFactory(resources, ChangePasswordErrorMessageParser(objectMapper)),
            getInfoMapper = GetInfoMapper(),
            changePasswordMapper = ChangePasswordMapper(),
            infoAuthResultMapper = GetInfoAuthResultMapper(),
            projectConfig = AuthModuleConfig("dalbebex"),
            editor = AppPreferences(context.getSharedPreferences("test_preferences", Context.MODE_PRIVATE)),
            authInfoLocalDataSource = AuthInfoLocalDataSource(context, objectMapper),
            credentialMapper = ApiCredentialMapper(),
            authLocalDataSource = DefaultAuthLocalDataSource(context, objectMapper),
        )
        // The user signs in with the password first.
        assertTrue(repository.authenticate(PasswordForm("+77011234567", "secret12", "dalbebex")) is Response.Success)
    }

    @Test
    fun `the right current password lets a new one be set`() {
        val info = (repository.getInfo() as Response.Success).result
        assertTrue(info.userHasPassword)
        assertEquals("+77011234567", info.phone)

        assertTrue(repository.validateOldPassword("secret12") is Response.Success)
        val result = repository.changePassword(null, "secret12", "newpass77", "newpass77")

        val token = (result as Response.Success).result.token
        assertEquals("newpass77", AuthRoutes.users.getValue("+77011234567").password)
        assertEquals(AuthRoutes.users.getValue("+77011234567").id, AuthRoutes.tokens[token])
    }

    @Test
    fun `a wrong current password is refused with the server's reason`() {
        val error = (repository.validateOldPassword("wrong") as Response.Error).error

        assertEquals(
            ApplicationProvider.getApplicationContext<Context>().getString(R.string.error_server_incorrect_current_password),
            error.message
        )
        assertEquals("secret12", AuthRoutes.users.getValue("+77011234567").password)
    }

    @Test
    fun `a too short new password is refused and the old one stays`() {
        val result = repository.changePassword(null, "secret12", "abc", "abc")

        assertTrue((result as Response.Error).error is ResponseError.ServerResponseError)
        assertFalse(result.error.message.isNullOrEmpty())
        assertEquals("secret12", AuthRoutes.users.getValue("+77011234567").password)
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
