/*
 * Builds an AdvertDetailsViewModel for Koin from the caller's parameters and the resolving scope.
 * The object is a function value of type (Scope, ParametersHolder) -> AdvertDetailsViewModel, so
 * it can stand wherever Koin expects a definition lambda. Each call reads the advert id and source
 * from the parameters, then fetches every other constructor dependency from the same scope and
 * constructs a new view model.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.AdvertDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The object holds no state of its own, so one instance can serve every resolution. Everything it
 * uses arrives through the Scope and ParametersHolder.
 */
internal object AdvertDetailsViewModelDefinition : (Scope, ParametersHolder) -> AdvertDetailsViewModel {
    /**
     * The scope passed in is the one the definition is resolved in, so scoped dependencies are
     * looked up there.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): AdvertDetailsViewModel {
        // Parameters are taken by position: the first must be the advert id, a non-null String,
        // the second the source the screen was opened from, which may be null. Fewer than two
        // parameters, or a wrong type, fails at resolution.
        val advertId: String = it[0]
        val source: String? = it[1]
        // Most dependencies are fetched by type alone. Three observables carry named qualifiers
        // and resolve only against definitions registered under exactly those names. If any
        // dependency has no matching definition, Koin throws and no view model is built. Arguments
        // are passed by name, so their order here need not match the constructor.
        return AdvertDetailsViewModel(
            getAdvertDetailsUseCase = scope.get(),
            advertDetailsViewDataMapper = scope.get(),
            viewCountRepository = scope.get(),
            credentialStorage = scope.get(),
            shouldAddMainNumberUseCase = scope.get(),
            resourceManager = scope.get(),
            advertSourceProvider = scope.get(),
            conversationRepository = scope.get(),
            scoreViewRepository = scope.get(),
            favoritesActionObservable = scope.get(named("favorites_action_observable")),
            phoneClickObservable = scope.get(named("phone_click_observable")),
            addAdvertToFavoritesUseCase = scope.get(),
            removeAdvertFromFavoritesUseCase = scope.get(),
            serviceHelper = scope.get(),
            getAdvertPaymentServicesUseCase = scope.get(),
            paymentServicesComponentViewDataFactory = scope.get(),
            advertDetailsAnalyticsFacade = scope.get(),
            advertMapAnalyticsFacade = scope.get(),
            myAdvertsListUpdater = scope.get(),
            advertApi = scope.get(),
            exceptionFactory = scope.get(),
            exceptionMessageFactory = scope.get(),
            archiveReasonsRepository = scope.get(),
            paidServiceActionObservable = scope.get(named("cabinet_observable")),
            advertDetailsAnalyticsDataSerializer = scope.get(),
            fetcher = scope.get(),
            getAdvertPhonesUseCase = scope.get(),
            advertId = advertId,
            source = source,
            connectionStatusProvider = scope.get(),
            cabinetAuthObservable = scope.get(),
            claimsRepository = scope.get(),
            notesAnalyticsFacade = scope.get(),
        )
    }
}
