package kz.dalbebex.di

import kz.dalbebex.advert.gallery.presentation.view.PhotoGalleryViewModel
import kz.dalbebex.objects.Advert

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object PhotoGalleryViewModelDefinition : Function2<Scope, ParametersHolder, PhotoGalleryViewModel> {

    // Expects the advert and the source the gallery was opened from (may be null), in that order.
    override fun invoke(p1: Scope, p2: ParametersHolder): PhotoGalleryViewModel {
        // Parameters are read by index, so callers must pass an Advert then a String?; swapped
        // or missing values fail. The two observables are resolved by qualifier names, which must
        // match their registrations exactly or a different binding would be required.
        return PhotoGalleryViewModel(
                advert = p2.elementAt(0, Advert::class),
                favoritesRepository = p1.get(),
                favoritesActionObservable = p1.get(named("favorites_action_observable")),
                addAdvertToFavoritesUseCase = p1.get(),
                removeAdvertFromFavoritesUseCase = p1.get(),
                scoreViewRepository = p1.get(),
                resourceManager = p1.get(),
                viewCountRepository = p1.get(),
                fetcher = p1.get(),
                userRepository = p1.get(),
                credentialStorage = p1.get(),
                myAdvertsListUpdater = p1.get(),
                paidServiceActionObservable = p1.get(named("cabinet_observable")),
                advertApi = p1.get(),
                exceptionFactory = p1.get(),
                archiveReasonsRepository = p1.get(),
                exceptionMessageFactory = p1.get(),
                advertDetailsTitleProvider = p1.get(),
                advertDetailsAnalyticsFacade = p1.get(),
                getAdvertPhonesUseCase = p1.get(),
                source = p2[1]
        )
    }
}
