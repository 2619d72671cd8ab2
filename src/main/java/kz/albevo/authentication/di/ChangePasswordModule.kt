/*
 * Koin module that wires the change-password feature: Retrofit services, an exception factory,
 * mappers, the repository, four view models and a shared observable. The caller supplies Retrofit
 * as a lambda run in the resolving scope, so the service bindings get the instance the caller
 * chooses. Every binding except the observable is a factory, so each get() builds a new object.
 * get() calls for types not declared here, such as resourceManager or projectConfig, fail at
 * resolution unless another loaded module provides them.
 */
package kz.albevo.authentication.di

import androidx.lifecycle.SavedStateHandle
import kz.albevo.authentication.data.datasources.AuthenticateApiClient
import kz.albevo.authentication.data.datasources.AuthenticateNetworkDataSource
import kz.albevo.authentication.data.exception.RetrofitExceptionFactory
import kz.albevo.authentication.data.exception.change_password.ChangePasswordErrorMessageParser
import kz.albevo.authentication.data.exception.change_password.ChangePasswordExceptionFactory
import kz.albevo.authentication.mapper.ApiCredentialMapper
import kz.albevo.authentication.password.change_password.auth_by_code.data.GetInfoAuthResultMapper
import kz.albevo.authentication.password.change_password.auth_by_code.presentation.AuthByCodeViewModel
import kz.albevo.authentication.password.change_password.auth_by_password.presentation.AuthByPasswordViewModel
import kz.albevo.authentication.password.change_password.common.data.datasources.ChangePasswordDataSource
import kz.albevo.authentication.password.change_password.common.data.mapper.ChangePasswordMapper
import kz.albevo.authentication.password.change_password.common.data.mapper.GetInfoMapper
import kz.albevo.authentication.password.change_password.common.data.repositories.DefaultChangePasswordRepository
import kz.albevo.authentication.password.change_password.common.domain.ChangePasswordRepository
import kz.albevo.authentication.password.change_password.common.domain.SuccessChangingPasswordObservable
import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoResult
import kz.albevo.authentication.password.change_password.common.presentation.ChangePasswordViewModel
import kz.albevo.authentication.password.change_password.setup_password.domain.model.SetupPasswordType
import kz.albevo.authentication.password.change_password.setup_password.presentation.SetupPasswordViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Qualifier for the change-password exception factory; the repository looks it up by this name, so
 * it does not pick up an unqualified RetrofitExceptionFactory binding.
 */
private const val CHANGE_PASSWORD_EXCEPTION_FACTORY = "change_password_exception_factory"

/**
 * The retrofit lambda has Scope as receiver, so it can itself call get() and is evaluated on each
 * service resolution rather than once when the module is built.
 */
fun changePasswordModule(retrofit: Scope.() -> Retrofit): Module = module {

    // Network
    factory<ChangePasswordDataSource> { retrofit().create(ChangePasswordDataSource::class.java) }

    factory {
        // A new Retrofit proxy for AuthenticateApiClient is created each time
        // AuthenticateNetworkDataSource is resolved.
        val networkDataSource = retrofit().create(AuthenticateApiClient::class.java)
        AuthenticateNetworkDataSource(apiClient = networkDataSource, resourceManager = get())
    }

    // Exception Factories
    factory<RetrofitExceptionFactory>(named(CHANGE_PASSWORD_EXCEPTION_FACTORY)) {
        // The message parser comes from the unqualified factory just below, and its own dependency
        // is resolved at the same time.
        ChangePasswordExceptionFactory(resourceManager = get(), changePasswordErrorMessageParser = get())
    }

    // Helpers
    factory { ChangePasswordErrorMessageParser(get()) }
    // These mappers take no dependencies and are rebuilt on every injection, so no two consumers
    // hold the same instance.
    factory { GetInfoMapper() }
    factory { ChangePasswordMapper() }
    factory { GetInfoAuthResultMapper() }
    factory<ApiCredentialMapper>{ApiCredentialMapper()}

    // Repositories
    factory<ChangePasswordRepository> {
        // exceptionFactory must be fetched with the same named qualifier; a plain get() would not
        // match the qualified binding.
        DefaultChangePasswordRepository(
            changePasswordDataSource = get(),
            exceptionFactory = get(named(CHANGE_PASSWORD_EXCEPTION_FACTORY)),
            getInfoMapper = get(),
            changePasswordMapper = get(),
            infoAuthResultMapper = get(),
            projectConfig = get(),
            editor = get(),
            authInfoLocalDataSource = get(),
            credentialMapper = get(),
            authLocalDataSource = get(),
            )
    }

    // View models
    viewModel { (handle: SavedStateHandle) ->
        ChangePasswordViewModel(
            state = handle,
            changePasswordRepository = get(),
            responseErrorMapper = get()
        )
    }

    // Parameters are matched by position, so callers must pass parametersOf(GetInfoResult,
    // SavedStateHandle) in that order.
    viewModel { (phoneOrEmail: GetInfoResult, handle: SavedStateHandle) ->
        AuthByPasswordViewModel(
            infoResult = phoneOrEmail,
            state = handle,
            changePasswordRepository = get(),
            resourceManager = get(),
            responseErrorMapper = get()
        )
    }

    // The observable injected here is the single instance declared at the end of this module.
    viewModel { (type: SetupPasswordType, handle: SavedStateHandle) ->
        SetupPasswordViewModel(
            state = handle,
            setupPasswordType = type,
            settingsInteractor = get(),
            observable = get(),
            resourceManager = get(),
            responseErrorMapper = get()
        )
    }

    // The caller passes (String, Boolean); for example parametersOf(destination, true) creates a
    // view model with isForgotPassword = true.
    viewModel { (recipientDestination: String, resend: Boolean) ->
        AuthByCodeViewModel(
            isForgotPassword = resend,
            phone = recipientDestination,
            changePasswordRepository = get(),
            authSafetyAnalyticsFacade = get(),
            resourceManager = get(),
            responseErrorMapper = get()
        )
    }

    // Declared as single, so every consumer resolves the same observable for the lifetime of the
    // Koin container, unlike the factories above.
    single {
        SuccessChangingPasswordObservable()
    }


}
