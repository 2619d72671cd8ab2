/*
 * Registers Koin dependency definitions for the phone and password settings screens. The phone
 * module is a fixed value. The password module is built by a function whose caller supplies
 * lambdas that produce the Fetcher and the AuthenticationCallback inside the resolving Koin scope.
 * Interactors are singletons, so every view model that resolves one shares it, while other
 * definitions are factories that create a new instance on each request.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.analytics.PhoneSettingsAnalyticsFacade
import kz.albevo.authentication.domain.AuthenticationCallback
import kz.albevo.authentication.domain.DefaultPhoneSettingsInteractor
import kz.albevo.authentication.domain.EmptyAuthenticationCallback
import kz.albevo.authentication.domain.PhoneSettingsInteractor
import kz.albevo.authentication.domain.interactor.DefaultPasswordSettingsInteractor
import kz.albevo.authentication.domain.interactor.PasswordSettingsInteractor
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.password.data.datasources.DefaultPasswordComplexityDataSource
import kz.albevo.authentication.password.data.datasources.PasswordComplexityDataSource
import kz.albevo.authentication.password.presentation.PasswordSettingsViewModel
import kz.albevo.authentication.settings.phone.PhoneSettingsRouter
import kz.albevo.authentication.settings.phone.PhoneSettingsViewModel
import kz.albevo.authentication.settings.phone.mapper.PhoneToPresentationMapper
import kz.albevo.authentication.settings.phone.model.PresentationPhone
import kz.albevo.authentication.sms.SmsConfirmationRouter
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.Mapper
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val phoneSettingsModule = module {
    factory {
        PhoneSettingsViewModel(
            get(),
            get(),
            get(qualifier = named(PHONE_PRESENTATION_MAPPER)),
            get(),
            get()
        )
    }

    single<PhoneSettingsInteractor> { DefaultPhoneSettingsInteractor(get()) }

    factory { PhoneSettingsRouter() }

    // Generic arguments are erased when Koin matches types, so the named qualifier is what links
    // this mapper to the view model's request.
    factory<Mapper<Phone, PresentationPhone>>(qualifier = named(PHONE_PRESENTATION_MAPPER)) {
        PhoneToPresentationMapper(get())
    }

    factory { SmsConfirmationRouter() }

    factory { PhoneSettingsAnalyticsFacade(get()) }
}

/**
 * Each lambda runs with the Scope that is resolving the definition, so it can call get() on that
 * scope's definitions.
 */
fun passwordSettingsModule(
    fetcher: Scope.() -> Fetcher,
    authenticationCallback: Scope.() -> AuthenticationCallback = { EmptyAuthenticationCallback }
) = module {
    factory {
        PasswordSettingsViewModel(
            resourceManager = get(),
            settingsInteractor = get()
        )
    }

    single<PasswordSettingsInteractor> {
        DefaultPasswordSettingsInteractor(
            authenticationCallback.invoke(this),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory<PasswordComplexityDataSource> {
        // The fetcher lambda runs again for every new data source this factory creates.
        DefaultPasswordComplexityDataSource(fetcher.invoke(this), get())
    }
}

private const val PHONE_PRESENTATION_MAPPER = "presentation_mapper"
