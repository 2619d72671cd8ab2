/*
 * Singletons are shared by everyone who injects them. Use cases are factories, so each request
 * builds a new one. The view model is created through Koin's viewModel support. Unnamed
 * dependencies are resolved by type.
 */
package kz.dalbebex.accountverification

import androidx.lifecycle.MutableLiveData
import kz.dalbebex.accountverification.advert.AdvertCreatedUseCase
import kz.dalbebex.accountverification.advert.CreateAdvertProxyUseCase
import kz.dalbebex.accountverification.advert.CreateAdvertProxyViewModel
import kz.dalbebex.accountverification.analytics.AccountVerificationEventHandler
import kz.dalbebex.accountverification.cabinet.data.ContractStatusRepository
import kz.dalbebex.accountverification.cabinet.domain.LoadAccountVerificationBlockUseCase
import kz.dalbebex.accountverification.form.domain.OpenAccountVerificationFormUseCase
import kz.dalbebex.utils.Event
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Account verification: analytics, the cabinet blocks, the checks around creating an advert and
 * the "identification status updated" signal the websocket callback posts to.
 */
val accountVerificationModule = module {
    // One handler for the whole app, built around the analytics facade.
    single { AccountVerificationEventHandler(get()) }

    // The live data is registered under a name, so it has to be requested by that name.
    single(named("identification_status_updated")) { MutableLiveData<Event<Unit>>() } binds
        // The same instance is also bound as LiveData, so readers get the exact object that is
        // posted to.
        arrayOf(androidx.lifecycle.LiveData::class)

    // The repository gets the preferences instance named "application_preferences".
    single { ContractStatusRepository(get(named("application_preferences"))) }

    // A new instance on each injection.
    factory { LoadAccountVerificationBlockUseCase(get(), get()) }

    factory { OpenAccountVerificationFormUseCase(get(), get()) }

    factory { AdvertCreatedUseCase(get()) }

    // A new instance on each injection, resolved with the user repository.
    factory { CreateAdvertProxyUseCase(get()) }

    // Gets fresh instances of both use-case factories above, so each view model has its own.
    viewModel { CreateAdvertProxyViewModel(get(), get()) }
}
