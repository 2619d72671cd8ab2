/*
 * Builds a Koin module that wires the phone-list settings feature: a repository backed by a
 * Retrofit service, use cases that take that repository, view-data and error factories, routers
 * and two view models. The caller supplies the Retrofit instance and the feature config as scope
 * lambdas, which run each time a definition that uses them is created. Most definitions are
 * `factory`, so every injection gets a new instance.
 */
package kz.albevo.authentication.settings.phonelist.di

import kz.albevo.authentication.settings.phonelist.data.ChangePhoneNumberRemoteApiService
import kz.albevo.authentication.settings.phonelist.data.ChangePhoneNumberRemoteDataSource
import kz.albevo.authentication.settings.phonelist.data.DefaultPhoneListRepository
import kz.albevo.authentication.settings.phonelist.domain.PhoneListRepository
import kz.albevo.authentication.settings.phonelist.domain.usecase.ConfirmChangePhoneUseCase
import kz.albevo.authentication.settings.phonelist.domain.usecase.GetPhoneListUseCase
import kz.albevo.authentication.settings.phonelist.domain.usecase.RemoveNumberUseCase
import kz.albevo.authentication.settings.phonelist.domain.usecase.RequestChangePhoneSmsUseCase
import kz.albevo.authentication.settings.phonelist.domain.usecase.ShowRemovePhoneAlertUseCase
import kz.albevo.authentication.settings.phonelist.inputphone.presentation.InputPhoneRouter
import kz.albevo.authentication.settings.phonelist.inputphone.presentation.InputPhoneViewModel
import kz.albevo.authentication.settings.phonelist.presentation.ChangePhoneErrorFactory
import kz.albevo.authentication.settings.phonelist.presentation.MainPhoneDialogDataFactory
import kz.albevo.authentication.settings.phonelist.presentation.PhoneListViewModel
import kz.albevo.authentication.settings.phonelist.presentation.adapter.PhoneViewDataListFactory
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneListConfigData
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData
import kz.albevo.kolesadesign.dialog.bottom_menu.BottomMenuDialogRouter
import kz.albevo.kolesadesign.dialog.confirm.ConfirmWithLoaderRouter
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

@Suppress("LongMethod")
fun phoneListModule(
    appRetrofit: (Scope.() -> Retrofit),
    config: (Scope.() -> PhoneListConfigData),
) = module {
    // Each resolution creates a new Retrofit service and remote data source. The three `get()`
    // arguments are resolved by the constructor's parameter types.
    factory<PhoneListRepository> {
        val service = appRetrofit().create<ChangePhoneNumberRemoteApiService>()
        // A local is not visible in its own initializer, so `config()` here still calls the lambda
        // parameter, even though the local then shadows it.
        val config = config()
        val remoteDataSource = ChangePhoneNumberRemoteDataSource(service, config)

        DefaultPhoneListRepository(get(), remoteDataSource, get(), get())
    }
    factory { GetPhoneListUseCase(get()) }
    factory {
        PhoneViewDataListFactory(
            resourceManager = get(),
            phoneNumberFormatter = get(),
        )
    }
    factory { ShowRemovePhoneAlertUseCase(get()) }
    viewModel {
        // Needs an Android context registered when Koin starts, because `androidContext()` fails
        // without one.
        val mainPhoneDialogDataFactory = MainPhoneDialogDataFactory(
            androidContext(),
            get()
        )
        val config = config()
        // The `get()` calls here are resolved by position against the constructor's parameter
        // types. Reordering the constructor changes which types get injected.
        PhoneListViewModel(
            config,
            get(),
            get(),
            get(),
            mainPhoneDialogDataFactory,
            get(),
            get(),
            get()
        )
    }
    factory { BottomMenuDialogRouter() }
    factory { InputPhoneRouter() }
    // The `Number` is a definition parameter, so callers must supply it with `parametersOf` when
    // they request this view model.
    viewModel { (number: PhoneViewData.Number) ->
        InputPhoneViewModel(number, get(), get(), get())
    }
    factory { ConfirmWithLoaderRouter() }
    factory { RemoveNumberUseCase(get()) }
    factory { ConfirmChangePhoneUseCase(get()) }
    factory { RequestChangePhoneSmsUseCase(get()) }

    factory { ChangePhoneErrorFactory(get()) }
}
