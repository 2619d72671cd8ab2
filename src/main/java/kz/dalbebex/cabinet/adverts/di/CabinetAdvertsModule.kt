/*
 * Registers the cabinet adverts feature with Koin, so that view models, the repository, the remote
 * state model, a router and a use case are built on demand with their dependencies resolved from
 * the container. The repository is a shared singleton that is also exposed as the list updater, so
 * both types resolve to one object. The storage list view model takes a runtime argument that
 * callers must supply.
 */
package kz.dalbebex.cabinet.adverts.di

import kz.dalbebex.cabinet.adverts.domain.usecase.GetStorageNameUseCase
import kz.dalbebex.cabinet.adverts.model.CabinetAdvertsRemoteStateModel
import kz.dalbebex.cabinet.adverts.model.CabinetAdvertsRepository
import kz.dalbebex.cabinet.adverts.model.DefaultCabinetAdvertsRemoteStateModel
import kz.dalbebex.cabinet.adverts.model.DefaultCabinetAdvertsRepository
import kz.dalbebex.cabinet.adverts.model.MyAdvertsListUpdater
import kz.dalbebex.cabinet.adverts.presentation.MyAdvertListViewModel
import kz.dalbebex.cabinet.adverts.presentation.MyAdvertsListRouter
import kz.dalbebex.cabinet.adverts.viewmodel.CabinetLiveAdvertsViewModel
import kz.dalbebex.cabinet.adverts.viewmodel.DefaultCabinetAdvertsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val cabinetAdvertsModule = module {
    viewModel {
        DefaultCabinetAdvertsViewModel(get(),
            get())
    }

    viewModel {
        // Each named qualifier must match a definition registered under the same string, or Koin
        // fails when this view model is created.
        CabinetLiveAdvertsViewModel(
            cabinetAdvertsRepository = get(),
            cabinetUpdateObservable = get(named("cabinet_observable")),
            restoreServiceSuccessMessageIdObservable = get(named("restore_service_success_message_id_observable")),
            onAdvertModeratedLiveData = get(named("on_advert_moderated")),
            coroutineContextProvider = get()
        )
    }

    single <CabinetAdvertsRemoteStateModel> {
        DefaultCabinetAdvertsRemoteStateModel(
            get(),
            get()
        )
    }

    // Each positional get() is resolved by the constructor parameter's type.
    single<CabinetAdvertsRepository> {
        DefaultCabinetAdvertsRepository(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // The repository implementation also acts as the list updater
    single<MyAdvertsListUpdater> {
        // This returns the existing singleton rather than building a new one. The cast throws
        // ClassCastException on first resolution if the bound repository does not implement
        // MyAdvertsListUpdater.
        get<CabinetAdvertsRepository>() as MyAdvertsListUpdater
    }

    // factory builds a new router on every request.
    factory {
        MyAdvertsListRouter()
    }

    // Callers must pass the storage name through parametersOf when requesting this view model, or
    // the destructuring fails.
    viewModel { (storageName: String) ->
        MyAdvertListViewModel(storageId = storageName,
            getStorageNameUseCase = get())
    }

    single {
        GetStorageNameUseCase(
            get(),
            get()
        )
    }
}
