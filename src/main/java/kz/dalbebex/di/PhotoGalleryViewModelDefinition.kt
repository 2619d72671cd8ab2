package kz.dalbebex.di

import kz.dalbebex.advert.gallery.presentation.view.PhotoGalleryViewModel
import kz.dalbebex.objects.Advert

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object PhotoGalleryViewModelDefinition : Function2<Scope, ParametersHolder, PhotoGalleryViewModel> {

    // Expects the advert and the photos title as definition parameters, in that order.
    override fun invoke(p1: Scope, p2: ParametersHolder): PhotoGalleryViewModel {
        // Parameters are read by index, so callers must pass exactly an Advert then a String;
        // swapped or missing values fail at elementAt. The two observables are resolved by
        // qualifier names, which must match their registrations exactly or a different binding
        // would be required.
        return PhotoGalleryViewModel(
                advert = p2.elementAt(0, Advert::class),
                photosTitle = p2.elementAt(1, String::class),
                favoriteAdvertsRepository = p1.get(),
                favoritesObservable = p1.get(named("favorites_action_observable")),
                addAdvertToFavoritesUseCase = p1.get(),
                removeAdvertFromFavoritesUseCase = p1.get(),
                scoreViewRepository = p1.get(),
                resourceManager = p1.get(),
                advertViewCountRepository = p1.get(),
                fetcher = p1.get(),
                userRepository = p1.get(),
                credentialStorage = p1.get(),
                myAdvertsListUpdater = p1.get(),
                myAdvertsUnauthObservable = p1.get(named("cabinet_observable")),
                advertApi = p1.get(),
                abstractExceptionFactory = p1.get(),
                archiveReasonsRepository = p1.get(),
                exceptionMessageFactory = p1.get(),
                titleProvider = p1.get(),
                analyticsFacade = p1.get(),
                getAdvertPhonesUseCase = p1.get()
        )
    }
}
