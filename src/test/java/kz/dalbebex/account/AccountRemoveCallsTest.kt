package kz.dalbebex.account

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.account.remove.data.api.UserApiService
import kz.albevo.account.remove.data.api.UserDataSource
import kz.albevo.account.remove.data.exception.UserApiExceptionFactory
import kz.albevo.account.remove.data.local.AccountRemoveLocalDataSource
import kz.albevo.account.remove.data.repository.DefaultAccountRemoveRepository
import kz.albevo.account.remove.domain.presenter.AccountRemovePresenter
import kz.albevo.account.remove.domain.usecase.AccountRemoveUseCase
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.AppStart
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.StubServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import java.util.Locale

/**
 * Job 58 (delete the account) through the app's account-removal use case and repository against
 * the app host: the signed-in user's account is gone from the server afterwards, and without a
 * signed-in user the removal is refused with an error.
 */
@RunWith(AndroidJUnit4::class)
class AccountRemoveCallsTest {

    private lateinit var useCase: AccountRemoveUseCase
    private val outcome = Outcome()

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val retrofit = Retrofit.Builder()
            .baseUrl("${StubServer.BASE_URL}/app/")
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
        val dataSource = UserDataSource(
            apiService = retrofit.create(UserApiService::class.java),
            errorFactory = UserApiExceptionFactory(ContextResources(context)),
        )
        useCase = AccountRemoveUseCase(DefaultAccountRemoveRepository(dataSource, AccountRemoveLocalDataSource(context)))
    }

    @Test
    fun `the signed-in user's account is removed`() {
        val user = AuthRoutes.users.getValue("+77011234567")
        AuthRoutes.signedInUser = user
        AuthRoutes.tokens["token-1"] = user.id

        useCase.execute(outcome)

        assertTrue(outcome.succeeded)
        assertFalse(AuthRoutes.users.containsKey("+77011234567"))
        assertTrue(AuthRoutes.tokens.isEmpty())
        assertTrue(AuthRoutes.users.containsKey("user@example.com"))
    }

    @Test
    fun `without a signed-in user the removal is refused`() {
        useCase.execute(outcome)

        assertFalse(outcome.succeeded)
        assertTrue(outcome.error!!.isNotEmpty())
        assertEquals(2, AuthRoutes.users.size)
    }

    private class Outcome : AccountRemovePresenter {
        var succeeded = false
        var error: String? = null
        override fun onSuccess() {
            assertNull(error)
            succeeded = true
        }
        override fun onError(error: String) {
            this.error = error
        }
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
