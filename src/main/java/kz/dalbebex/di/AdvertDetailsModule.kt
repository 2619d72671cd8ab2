package kz.dalbebex.di

import kz.dalbebex.R
import kz.dalbebex.utils.observer.Observable

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

const val ADVERT_DETAILS_ACTIVITY_SCOPE = "advert_details_activity_scope"
const val PHONE_CLICK_OBSERVABLE = "phone_click_observable"
const val RESTORE_SERVICE_SUCCESS_MESSAGE_ID_OBSERVABLE = "restore_service_success_message_id_observable"

/**
 * Koin resolves each get() by the parameter's declared type, so declaration order inside this
 * module does not matter, but every type requested must be declared exactly once across the loaded
 * modules or resolution fails at runtime.
 */
val advertDetailsModule: Module = module {

    // Each request builds a new view model. Lifetime tied to a screen comes from the caller's
    // ViewModel owner, not from this module.
    viewModel(definition = OrderCallViewModelDefinition)

    // The definition resolves every constructor argument by type; a missing declaration shows up
    // only at runtime.
    factory(definition = AdvertDetailsViewModelDefinition)

    factory(definition = PhotoGalleryViewModelDefinition)

    factory(definition = AdvertDetailsFragmentRouterDefinition)

    factory(definition = AdvertDetailsViewInteractorDefinition)

    factory(definition = AdvertDetailsViewCreateDelegateDefinition)

    // Declared as single so that every screen injecting this qualifier gets one shared instance:
    // a message id posted by one screen reaches the others. Changing it to factory would give
    // each consumer its own object and break anything relying on a shared value.
    single(named(RESTORE_SERVICE_SUCCESS_MESSAGE_ID_OBSERVABLE), definition = IntegerObservableDefinition)

    factory(definition = SaveBidUseCaseDefinition)

    // A single repository is kept for the whole process, so any state it holds survives between
    // order-call screens. Its dependencies are therefore also resolved once and held for that
    // lifetime.
    single(definition = OrderCallRepositoryDefinition)

    factory(definition = OrderCallRouterDefinition)

    factory(definition = OrderCallExceptionParserDefinition)

    // Kept as single so that the repository, which is a factory and is recreated on each request,
    // still reads and writes one shared data source.
    single(definition = UpdatePaidServicesDataSourceDefinition)

    factory(definition = UpdatePaidServicesRepositoryDefinition)

    factory(definition = GetAdvertDetailsUseCaseDefinition)

    factory(definition = AdvertAveragePricesMapperDefinition)

    factory(definition = AdvertDetailsViewDataMapperDefinition)

    factory(definition = MapComponentViewDataFactoryDefinition)

    factory(definition = HeaderComponentViewDataFactoryDefinition)

    factory(definition = PriceAnalyticsViewDataFactoryDefinition)

    factory(definition = DateComponentViewDataFactoryDefinition)

    factory(definition = FooterButtonsComponentViewDataFactoryDefinition)

    factory(definition = SpecialistComponentViewDataFactoryDefinition)

    factory(definition = RejectReasonViewDataFactoryDefinition)

    factory(definition = AgentComponentViewDataFactoryDefinition)

    factory(definition = CallButtonsComponentViewDataFactoryDefinition)

    factory(definition = HeaderGalleryComponentViewDataFactoryDefinition)

    factory(definition = PhotoGalleryRouterDefinition)

    factory(definition = AdMobComponentViewDataFactoryDefinition)

    factory(definition = AdvertDetailsAdProviderFactoryDefinition)

    factory(definition = AuthorProviderFactoryDefinition)

    factory(definition = YandexBannerParamsProviderDefinition)

    factory(definition = AdMobParamsProviderDefinition)

    factory(definition = MainParamsComponentViewDataFactoryDefinition)

    factory(definition = BuildingParamsComponentViewDataFactoryDefinition)

    factory(definition = AdvertParamsMapperDefinition)

    factory(definition = AdvertApiRepositoryDefinition)

    factory(definition = AdvertAppRepositoryDefinition)

    factory(definition = AdvertPaymentServicesMapperDefinition)

    factory(definition = PaymentServicesComponentViewDataFactoryDefinition)

    factory(definition = ServiceHelperDefinition)

    factory(definition = GetAdvertPaymentServicesUseCaseDefinition)

    factory(definition = AdvertDetailsAnalyticsFacadeDefinition)

    factory(definition = AdvertInfrastructureMapperDefinition)

    factory(definition = InfrastructureComponentViewDataFactoryDefinition)

    // Instances here exist only while a scope with this name is open. A new scope gets a fresh
    // infrastructure repository and closing the scope releases it, so it cannot be resolved from
    // outside that scope.
    scope(named(ADVERT_DETAILS_ACTIVITY_SCOPE)) {
        scoped(definition = AdvertInfrastructureRepositoryScopedDefinition)
    }

    factory(definition = AdvertViewCountRepositoryDefinition)

    factory(definition = AdvertDetailsRouterDefinition)

    factory(definition = RelatedAdvertsMapperDefinition)

    factory(definition = GidArticlesMapperDefinition)

    factory(definition = AddViewCountToAdvertsUseCaseDefinition)

    factory(definition = AdvertDetailsTitleProviderDefinition)

    factory(definition = AdvertPhonesMapperDefinition)

    factory(definition = GetAdvertPhonesUseCaseDefinition)

    factory(definition = AdvertDetailsNpsViewControllerDefinition)

    // Shared by name rather than type, so every injection site must request it with the same
    // qualifier string; a bare Observable<FraudMessageDialogSourceScreen> request will not find
    // this instance. Being single, all consumers see the same object for the life of the Koin
    // container.
    single(named(PHONE_CLICK_OBSERVABLE), definition = FraudMessageObservableDefinition)
}
