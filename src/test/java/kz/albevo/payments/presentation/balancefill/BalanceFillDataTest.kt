package kz.albevo.payments.presentation.balancefill

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.Locale

import kz.albevo.authentication.data.storage.PreferenceCredentialStorage
import kz.albevo.payments.data.repositories.DefaultBalanceFillMethodsRepository
import kz.albevo.payments.data.repositories.DefaultBalanceFillRepository
import kz.albevo.payments.di.balanceFillApi
import kz.albevo.payments.di.balanceFillMethodsApi
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.repositories.BalanceFillMethodsRepository
import kz.albevo.payments.domain.repositories.BalanceFillRepository
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.AppStart
import kz.dalbebex.stub.PaymentRoutes
import kz.dalbebex.stub.StubServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Topping up the balance as the top-up screen and its methods sheet load it, through the
 * payments library's repositories against the payments host: the presets and minimum come from the
 * server, an amount gets the card and Kaspi methods and Google Play only when Play offers its
 * product, and an amount below the minimum is refused. The screen itself needs applicationModule and localeModule, which the start does not
 * load yet, so the repositories are put together here as paymentsModule does.
 */
@RunWith(AndroidJUnit4::class)
@Suppress("DEPRECATION")
class BalanceFillDataTest {

    private lateinit var screenRepository: BalanceFillRepository
    private lateinit var methodsRepository: BalanceFillMethodsRepository

    @Before
    fun start() {
        AppStart.run()
        PaymentRoutes.install()
        val retrofit = Retrofit.Builder()
            .baseUrl("${StubServer.BASE_URL}/api/")
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
        val failures = NetworkFailureExceptionFactory(applicationResources())
        screenRepository = DefaultBalanceFillRepository(balanceFillApi(retrofit), failures)
        methodsRepository = DefaultBalanceFillMethodsRepository(
            balanceFillMethodsApi(retrofit),
            // No one is signed in: the methods are those the server gives any user.
            PreferenceCredentialStorage(
                ApplicationProvider.getApplicationContext<Context>()
                    .getSharedPreferences("balance_fill_test_auth", Context.MODE_PRIVATE)
            ),
            failures,
        )
    }

    /** The app binds ResourceManager in localeModule, not in the build yet. */
    private fun applicationResources(): ResourceManager {
        val resources = ApplicationProvider.getApplicationContext<Context>().resources
        return object : ResourceManager {
            override fun getString(stringRes: Int) = resources.getString(stringRes)
            override fun getString(stringRes: Int, vararg arguments: Any) = resources.getString(stringRes, *arguments)
            override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any) =
                resources.getQuantityString(id, quantity, *formatArgs)
            override fun getLocalizedString(stringRes: Int, locale: Locale) = resources.getString(stringRes)
            override fun getStringArray(stringRes: Int): Array<String> = resources.getStringArray(stringRes)
        }
    }

    @Test
    fun `the top-up screen gets its presets and minimum from the server`() {
        val screen = (screenRepository.getBalanceFillScreenData()
            as kz.albevo.payments.domain.models.Response.Success).result

        assertEquals(listOf(1000L, 5000L, 20000L), screen.presets.map { it.value })
        assertEquals(100L, screen.minValue)
        assertEquals(5000L, screen.defaultValue)
    }

    @Test
    fun `an amount gets card and Kaspi, and Google Play only when Play offers its product`() {
        val before = PaymentRoutes.balance

        // Without a Play store (as here) the billing client offers no products.
        val withoutPlay = (methodsRepository.getPaymentMethods(5000, emptyList()) as Response.Success).result
        val withPlay = (methodsRepository.getPaymentMethods(5000, listOf("balance_5000")) as Response.Success).result

        assertEquals(listOf("Банковская карта", "Kaspi.kz"), withoutPlay.primary!!.methods.map { it.label })
        assertNull(withoutPlay.inApp)
        assertEquals(listOf("in-app"), withPlay.inApp!!.methods.map { it.type })
        assertEquals(before, PaymentRoutes.balance)
    }

    @Test
    fun `an amount below the minimum is refused`() {
        val response = methodsRepository.getPaymentMethods(50, emptyList())

        assertTrue(response is Response.Error)
    }
}
