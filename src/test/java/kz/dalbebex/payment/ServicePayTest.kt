package kz.dalbebex.payment

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.servicepay.data.DefaultServicePayRepository
import kz.albevo.payments.servicepay.data.ServicePayApiService
import kz.albevo.payments.servicepay.data.ServicePayDataSource
import kz.albevo.payments.servicepay.data.models.ApplyServiceData
import kz.albevo.payments.servicepay.domain.ServicePayPresenter
import kz.albevo.payments.servicepay.domain.ServicePayUseCase
import kz.albevo.payments.servicepay.domain.models.PaymentService
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.AppStart
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.stub.PaymentRoutes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import java.util.Locale

/**
 * Buying a paid service for an advert from the balance (job 51): the service pay use case sends
 * v1/user/setService.json and tells its presenter the outcome. The payments module that binds this
 * chain (paymentsModule) is not in the build yet, so the chain is put together here as that module
 * does, from the app's own ObjectMapper and ResourceManager and the app's API endpoint.
 */
@RunWith(AndroidJUnit4::class)
class ServicePayTest {

    private lateinit var useCase: ServicePayUseCase

    private val outcomes = mutableListOf<String>()

    private val presenter = object : ServicePayPresenter {
        override fun onServiceApplied() {
            outcomes += "applied"
        }

        override fun onServiceApplyError(exception: Exception) {
            outcomes += "error: ${exception.message}"
        }

        override fun onServicePayBalanceNotEnough() {
            outcomes += "not enough money"
        }

        override fun onUserInBlackListError() {
            outcomes += "black list"
        }
    }

    @Before
    fun start() {
        AppStart.run()
        PaymentRoutes.install()
        val koin = GlobalContext.get()
        val api = Retrofit.Builder()
            .baseUrl(BuildConfigController.apiEndpoint)
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(ServicePayApiService::class.java)
        val resourceManager = koin.getOrNull<ResourceManager>() ?: applicationResources()
        val dataSource = ServicePayDataSource(api, NetworkFailureExceptionFactory(resourceManager))
        useCase = ServicePayUseCase(DefaultServicePayRepository(dataSource))
    }

    /**
     * The app binds ResourceManager in localeModule, not in the build yet: until it is, the error
     * texts are read straight from the application's resources.
     */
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

    private fun service(key: String) = PaymentService(
        key = key,
        title = key,
        description = "",
        successComment = "",
        paymentMessage = "",
        analyticsName = key,
    )

    @Test
    fun buyingAServiceTakesItsPriceFromTheBalance() {
        val before = PaymentRoutes.balance

        useCase.execute(ApplyServiceData(service("up"), "live", advertId = 42), presenter)

        assertEquals(listOf("applied"), outcomes)
        assertEquals(before - PaymentRoutes.servicePrices.getValue("up"), PaymentRoutes.balance)
        assertTrue("42:up" in PaymentRoutes.appliedServices)
    }

    @Test
    fun aServiceDearerThanTheBalanceIsRefusedAsNotEnoughMoney() {
        val before = PaymentRoutes.balance

        useCase.execute(ApplyServiceData(service("turbo"), "live", advertId = 42), presenter)

        assertEquals(listOf("not enough money"), outcomes)
        assertEquals(before, PaymentRoutes.balance)
        assertTrue(PaymentRoutes.appliedServices.isEmpty())
    }
}
