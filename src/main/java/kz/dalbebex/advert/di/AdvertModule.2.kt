package kz.dalbebex.advert.di

import kz.dalbebex.advert.services.webview.data.PhoneModelProvider
import kz.dalbebex.advert.services.webview.data.PromotionRequestDataSource
import kz.dalbebex.advert.services.webview.domain.PromotionAnalyticsRepository
import kz.dalbebex.advert.services.webview.domain.PromotionRequestRepository
import kz.dalbebex.advert.services.webview.domain.SubmitFreeAdClickedUseCase
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebClient
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebJsCallback
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebViewModel
import kz.dalbebex.utils.observer.Observable

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin bindings for the advert services web view screen; every dependency is resolved by type
 * through get(), so each needs a binding here or in another loaded module.
 */
val advertServicesModule = module {

    // Scoped to the Android ViewModel lifecycle, so the instance survives configuration changes
    // and is cleared with its owner.
    viewModel {
        AdvertServicesWebViewModel(
            processCodeUseCase = get(),
            phoneProvider = get(),
            adRepository = get(),
            paymentRepository = get(),
            promotionPriceUpdater = get(),
            submitFreeAdClickedUseCase = get(),
            microservicesUseCase = get(),
            promotionRequestRepository = get(),
            locationMapper = get(),
            houseRepository = get(),
            sharedRepository = get(),
            bundleUseCase = get(),
            exceptionFactory = get(),
            errorReporter = get(),
            authRepository = get(),
            router = get(),
            userRepository = get(),
            submitFreeAdClickedStorage = get(),
            buildConfig = get(),
            coordinator = get(),
            accountRouter = get(),
            homeRouter = get(),
            resources = get(),
            analytics = get(),
            analyticsManager = get(),
            klysAnalyticsManager = get()
        )
    }
    // factory gives a new repository on each injection; it keeps no shared state between callers.
    factory {
        PromotionRequestRepository(
            service = get(),
            mapper = get(),
            exceptionFactory = get()
        )
    }
    factory {
        PromotionRequestDataSource(
            promotionRequestRepository = get()
        )
    }
    // A new callback per web view, so JS callbacks are never shared between screens.
    factory {
        AdvertServicesWebJsCallback(
            webCallback = get(),
            context = get()
        )
    }
    // single keeps one analytics repository for the whole app, so any state it holds is shared by
    // all its users.
    single {
        PromotionAnalyticsRepository(
            errorReporter = get()
        )
    }
    factory {
        SubmitFreeAdClickedUseCase(
            freeAdRepository = get(),
            paymentRepository = get(),
            submitFreeAdClickedStorage = get(),
            errorReporter = get(),
            coroutineContext = get(),
            exceptionFactory = get()
        )
    }
    factory {
        AdvertServicesRouter(
            navigator = get()
        )
    }
    // One app-wide observable, looked up only by this exact qualifier; injecting it without the
    // name asks for a different, unqualified binding.
    single(
        named(
            "package_purchased_observable"
        )
    ) {
        Observable()
    }
    // New client per web view, so no page state carries over between screens.
    factory {
        AdvertServicesWebClient(
            authRepository = get(),
            analytics = get()
        )
    }
    factory<PhoneModelProvider>(definition = PhoneModelProviderFactory)
}
