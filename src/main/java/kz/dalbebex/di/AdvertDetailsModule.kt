package kz.dalbebex.di

import kz.dalbebex.R
import kz.dalbebex.ads.AdMobParamsProvider
import kz.dalbebex.ads.YandexBannerParamsProvider
import kz.dalbebex.advert.detail.domain.usecases.SaveBidUseCase
import kz.dalbebex.advert.details.analytics.AdvertDetailsAnalyticsFacade
import kz.dalbebex.advert.details.data.mappers.AdvertAveragePricesMapper
import kz.dalbebex.advert.details.data.mappers.AdvertInfrastructureMapper
import kz.dalbebex.advert.details.data.mappers.AdvertParamsMapper
import kz.dalbebex.advert.details.data.mappers.AdvertPaymentServicesMapper
import kz.dalbebex.advert.details.data.mappers.AdvertPhonesMapper
import kz.dalbebex.advert.details.data.mappers.GidArticlesMapper
import kz.dalbebex.advert.details.data.mappers.RelatedAdvertsMapper
import kz.dalbebex.advert.details.domain.repository.AdvertViewCountRepository
import kz.dalbebex.advert.details.domain.usecase.GetAdvertDetailsUseCase
import kz.dalbebex.advert.details.domain.usecase.GetAdvertPaymentServicesUseCase
import kz.dalbebex.advert.details.domain.usecase.GetAdvertPhonesUseCase
import kz.dalbebex.advert.details.presentation.AdvertDetailsAdProviderFactory
import kz.dalbebex.advert.details.presentation.AdvertDetailsFragmentRouter
import kz.dalbebex.advert.details.presentation.AdvertDetailsNpsViewController
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.advert.details.presentation.AdvertDetailsTitleProvider
import kz.dalbebex.advert.details.presentation.AdvertDetailsViewCreateDelegate
import kz.dalbebex.advert.details.presentation.AdvertDetailsViewDataMapper
import kz.dalbebex.advert.details.presentation.AdvertDetailsViewInteractor
import kz.dalbebex.advert.details.presentation.AdvertDetailsViewModel
import kz.dalbebex.advert.details.presentation.AuthorProviderFactory
import kz.dalbebex.advert.details.presentation.component.admob.AdMobComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.agent.AgentComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.buildingparams.BuildingParamsComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.callbuttonscomponent.CallButtonsComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.date.DateComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.footerbuttons.FooterButtonsComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.header.HeaderComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.headergallery.HeaderGalleryComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.infrastructure.InfrastructureComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.mainparams.MainParamsComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.map.MapComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.priceanalytics.PriceAnalyticsViewDataFactory
import kz.dalbebex.advert.details.presentation.component.rejectreason.RejectReasonViewDataFactory
import kz.dalbebex.advert.details.presentation.component.specialist.SpecialistComponentViewDataFactory
import kz.dalbebex.advert.domain.AddViewCountToAdvertsUseCase
import kz.dalbebex.advert.domain.AdvertApiRepository
import kz.dalbebex.advert.domain.AdvertAppRepository
import kz.dalbebex.advert.gallery.presentation.view.PhotoGalleryRouter
import kz.dalbebex.advert.gallery.presentation.view.PhotoGalleryViewModel
import kz.dalbebex.advert.services.webview.data.UpdatePaidServicesDataSource
import kz.dalbebex.advert.services.webview.data.UpdatePaidServicesRepository
import kz.dalbebex.ordercall.domain.OrderCallExceptionParser
import kz.dalbebex.ordercall.domain.OrderCallRepository
import kz.dalbebex.ordercall.presentation.OrderCallRouter
import kz.dalbebex.ordercall.presentation.OrderCallViewModel
import kz.dalbebex.payment.model.ServiceHelper
import kz.dalbebex.utils.observer.Observable

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin resolves each get() by the parameter's declared type, so declaration order inside this
 * module does not matter, but every type requested must be declared exactly once across the loaded
 * modules or resolution fails at runtime.
 */
val advertDetailsModule: Module = module {

    // ViewModels are registered as factory, so each request builds a new instance. Lifetime tied
    // to a screen comes from the caller's ViewModel owner, not from this module.
    factory { OrderCallViewModel(get(), get(), get()) }

    // Nine get() calls must match the constructor's parameter count. A mismatch is a compile
    // error, while a missing declaration shows up only at runtime.
    factory { AdvertDetailsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    factory { PhotoGalleryViewModel() }

    factory { AdvertDetailsFragmentRouter(get()) }

    factory { AdvertDetailsViewInteractor() }

    factory { AdvertDetailsViewCreateDelegate(get()) }

    // Declared as single so that every screen injecting this qualifier gets one shared instance,
    // and the string resource id is captured once at creation. Changing it to factory would give
    // each consumer its own object and break anything relying on a shared value.
    single(named("restore_service_success_message_id_observable")) {
        Observable(R.string.service_will_prolong_when_publish)
    }

    factory { SaveBidUseCase(get()) }

    // A single repository is kept for the whole process, so any state it holds survives between
    // order-call screens. Its two dependencies are therefore also resolved once and held for that
    // lifetime.
    single { OrderCallRepository(get(), get()) }

    factory { OrderCallRouter() }

    factory { OrderCallExceptionParser() }

    // Kept as single so that the repository, which is a factory and is recreated on each request,
    // still reads and writes one shared data source.
    single { UpdatePaidServicesDataSource() }

    factory { UpdatePaidServicesRepository(get()) }

    factory { GetAdvertDetailsUseCase(get(), get()) }

    factory { AdvertAveragePricesMapper() }

    factory {
        // Every argument is resolved positionally by type. Reordering the constructor parameters
        // is harmless only while their types stay distinct, and adding a parameter needs a
        // matching get() here and a declaration for its type.
        AdvertDetailsViewDataMapper(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
        )
    }

    factory { MapComponentViewDataFactory(get()) }

    factory { HeaderComponentViewDataFactory() }

    factory { PriceAnalyticsViewDataFactory(get()) }

    factory { DateComponentViewDataFactory(get()) }

    factory { FooterButtonsComponentViewDataFactory(get(), get()) }

    factory { SpecialistComponentViewDataFactory(get()) }

    factory { RejectReasonViewDataFactory(get()) }

    factory { AgentComponentViewDataFactory(get()) }

    factory { CallButtonsComponentViewDataFactory(get()) }

    factory { HeaderGalleryComponentViewDataFactory(get()) }

    factory { PhotoGalleryRouter(get()) }

    factory { AdMobComponentViewDataFactory(get()) }

    factory { AdvertDetailsAdProviderFactory(get(), get(), get()) }

    factory { AuthorProviderFactory(get()) }

    factory { YandexBannerParamsProvider(get(), get()) }

    factory { AdMobParamsProvider(get(), get()) }

    factory { MainParamsComponentViewDataFactory(get()) }

    factory { BuildingParamsComponentViewDataFactory(get()) }

    factory { AdvertParamsMapper() }

    factory { AdvertApiRepository(get()) }

    factory { AdvertAppRepository(get()) }

    factory { AdvertPaymentServicesMapper(get()) }

    factory { PaymentServicesComponentViewDataFactory(get()) }

    factory { ServiceHelper() }

    factory { GetAdvertPaymentServicesUseCase(get(), get()) }

    factory { AdvertDetailsAnalyticsFacade(get()) }

    factory { AdvertInfrastructureMapper() }

    factory { InfrastructureComponentViewDataFactory(get()) }

    // Instances here exist only while a scope with this name is open. A new scope gets a fresh
    // dispatcher and closing the scope releases it, so it cannot be resolved from outside that
    // scope.
    scope(named("advert_details_activity_scope")) {
        scoped { AdvertDetailsActivityDispatcher() }
    }

    factory { AdvertViewCountRepository(get(), get(), get()) }

    factory { AdvertDetailsRouter(get()) }

    factory { RelatedAdvertsMapper() }

    factory { GidArticlesMapper() }

    factory { AddViewCountToAdvertsUseCase(get(), get()) }

    factory { AdvertDetailsTitleProvider() }

    factory { AdvertPhonesMapper() }

    factory { GetAdvertPhonesUseCase(get(), get()) }

    factory { AdvertDetailsNpsViewController(get(), get(), get()) }

    // Shared by name rather than type, so every injection site must request it with the same
    // qualifier string; a bare Observable<String> request will not find this instance. Being
    // single, all consumers see the same object for the life of the Koin container.
    single(named("phone_click_observable")) { Observable<String>() }
}
