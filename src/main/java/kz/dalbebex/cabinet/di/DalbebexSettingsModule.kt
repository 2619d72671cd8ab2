/*
 * Declares a Koin module that wires the settings, about and phone-settings screens: view models,
 * routers, a presenter, repositories, mappers and a URI builder. Koin resolves each bare get() by
 * the parameter's type, or by qualifier name where one is given, so the positional arguments must
 * follow each constructor's parameter order. single entries share one instance for the container's
 * life, factory entries build a new one on every request, and viewModel entries are kept for their
 * owner's lifecycle.
 */
package kz.dalbebex.cabinet.di

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kz.albevo.authentication.domain.PhoneSettingsInteractor
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.settings.phone.mapper.PhoneToPresentationMapper
import kz.albevo.authentication.settings.phone.model.PresentationPhone
import kz.albevo.authentication.sms.SmsConfirmationRouter
import kz.albevo.devoptions.identifiers.domain.repository.GoogleAdvertisingIDRepository
import kz.albevo.devoptions.remoteconfig.domain.RemoteConfigValuesRepository
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.Mapper
import kz.dalbebex.cabinet.domain.interactor.DalbebexPhoneSettingsInteractor
import kz.dalbebex.devsettings.data.DalbebexGoogleAdvertisingIDRepository
import kz.dalbebex.locale.LocaleHelper
import kz.dalbebex.remote.DalbebexRemoteConfigValuesRepository
import kz.dalbebex.settings.about.presentation.AboutAppRouter
import kz.dalbebex.settings.about.presentation.AboutViewModel
import kz.dalbebex.settings.aboutapp.presentation.AboutAppActionFactory
import kz.dalbebex.settings.aboutapp.presentation.AboutAppViewModel
import kz.dalbebex.settings.data.DefaultSettingsRepository
import kz.dalbebex.settings.data.mappers.SettingsMapper
import kz.dalbebex.settings.data.mappers.SignaturesInfoMapper
import kz.dalbebex.settings.domain.SettingsContract
import kz.dalbebex.settings.domain.SettingsRepository
import kz.dalbebex.settings.presentation.AboutUsUriBuilder
import kz.dalbebex.settings.presentation.DefaultSettingsPresenter
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.settings.presentation.SettingsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The phone mapper below is registered under this qualifier, so an unqualified request for
 * Mapper<Phone, PresentationPhone> will not resolve to it.
 */
private const val PHONE_PRESENTATION_MAPPER = "presentation_mapper"

internal val phoneSettingsModule = module {

    factory<SettingsRouter>{ SettingsRouter(get()) }

    viewModel<SettingsViewModel>{
        // The seventh argument comes from the Koin property "web_view_endpoint_url" rather than
        // from a binding, and getProperty throws if that property is not set when the view model
        // is created.
        SettingsViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            getProperty("web_view_endpoint_url"),
            get(),
            get()
        )
    }

    // Named arguments bind each dependency by parameter name, so reordering this constructor's
    // parameters cannot mis-wire it.
    viewModel<AboutViewModel>{
        // The first constructor parameter keeps its default value
        AboutViewModel(
            resourceManager = get(),
            accountRemoveAnalyticsFacade = get(),
            auth = get(),
            analyticsFacade = get(),
            fetcher = get()
        )
    }


    factory<AboutAppRouter>{ AboutAppRouter(get()) }
    viewModel<AboutAppViewModel> {
        AboutAppViewModel(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // One repository is shared by every consumer, so any state it holds is seen by all screens
    // that use it.
    single<SettingsRepository> {
        DefaultSettingsRepository(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }


    single<PhoneSettingsInteractor> { DalbebexPhoneSettingsInteractor(
        get()
    ) }

    // The qualifier lets this mapper coexist with other Mapper<Phone, PresentationPhone> bindings.
    factory<Mapper<Phone, PresentationPhone>>(qualifier = named(PHONE_PRESENTATION_MAPPER)) {
        PhoneToPresentationMapper(
            get()
        )
    }


    // The two named lookups must match the qualifiers their bindings were registered with, or
    // resolution fails when the presenter is built.
    factory<SettingsContract.Presenter> {
        DefaultSettingsPresenter(
            get(),
            get(named("prefs_shared_preferences")), get(),
            get(), get(),
            get(), get(named("auth_status_change_observable")),
            get()
        )
    }

    // androidApplication() only works if the container was started with an Android context, and
    // each request builds a new AdvertisingIdClient.
    factory<GoogleAdvertisingIDRepository> {
        DalbebexGoogleAdvertisingIDRepository(
            AdvertisingIdClient(androidApplication())
        )
    }

    factory<RemoteConfigValuesRepository>{
        DalbebexRemoteConfigValuesRepository(
            get()
        )
    }

    factory<SmsConfirmationRouter> {
        SmsConfirmationRouter()
    }

    factory<AboutAppActionFactory> { AboutAppActionFactory(get(), get()) }

    factory<SignaturesInfoMapper> { SignaturesInfoMapper() }

    factory<SettingsMapper> { SettingsMapper() }

    // The link and locale are read when the builder is created, so a later locale change only
    // applies to builders made afterwards. A locale with country "KZ" passes "kz".
    factory {
        val fetcher = get<Fetcher>()
        val localeHelper = get<LocaleHelper>()
        AboutUsUriBuilder(
            fetcher.getString("torvilio_group_link"),
            localeHelper.getCurrentLocale().country.lowercase()
        )
    }
}
