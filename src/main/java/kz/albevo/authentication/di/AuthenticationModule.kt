/*
 * Builds the Koin module for the authentication feature and names the qualifiers that some of its
 * bindings are keyed by. The host passes in scope-aware lambdas for its callbacks and build name,
 * plus a branding flag and an optional analytics factory, and these are threaded into the
 * definition objects. Shared state lives in the single bindings (preferences, storage, API client,
 * repository, interactor, routers), while view models, mappers, analytics helpers and callbacks
 * are factories. Koin resolves each definition lazily on lookup, so the order of declarations
 * inside the block does not matter.
 */
package kz.albevo.authentication.di

import android.content.SharedPreferences
import kz.albevo.authentication.analytics.AuthAnalyticsLogger
import kz.albevo.authentication.analytics.AuthCodeEventSourceParameterFactory
import kz.albevo.authentication.analytics.AuthPhoneEventParameterFactory
import kz.albevo.authentication.analytics.AuthSafetyAnalyticsFacade
import kz.albevo.authentication.analytics.SmsConfirmationAuthSourceMapper
import kz.albevo.authentication.data.api.AuthApiClient
import kz.albevo.authentication.data.storage.AuthInfoLocalDataSource
import kz.albevo.authentication.data.storage.AuthLocalDataSource
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.authentication.domain.AuthRepository
import kz.albevo.authentication.domain.AuthenticationCallback
import kz.albevo.authentication.domain.NetworkInfoProvider
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.domain.UpdateUserCacheDelegate
import kz.albevo.authentication.mapper.ApiAuthInfoMapper
import kz.albevo.authentication.mapper.ResponseErrorMapper
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.authentication.presentation.AuthViewModel
import kz.albevo.authentication.presentation.SmsConfirmationDialogViewModel
import kz.albevo.authentication.presentation.callback.ReportRouterCallback
import kz.albevo.authentication.presentation.callback.SafetyCallback
import kz.albevo.authentication.presentation.callback.TermsOfUseRouterCallback
import kz.albevo.authentication.presentation.ChangePhoneBottomSheetDialogRouter
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationDialogRouter
import kz.albevo.sdk.util.domain.global.application.Storage
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Qualifier strings used with named(); a lookup must pass the same named() value or it will look
 * for an unqualified binding instead.
 */
const val AUTH_SHARED_PREFERENCE = "auth_shared_preference"
const val EMAIL_STORAGE = "email_storage"

const val AUTH_RETROFIT = "auth_retrofit"
const val AUTH_NETWORK_MANAGER = "auth_network_manager"

/**
 * Each callback parameter is a lambda over the Koin Scope, so resolution is deferred until a
 * definition is created. The defaults call it.get(), which requires the host module to bind that
 * type, or resolution fails at runtime; the safety callback's default is the empty one, since this
 * module's own SafetyCallback binding is built from that lambda.
 */
@Suppress("LongParameterList")
internal fun authenticationModule(
    authenticationCallback: (Scope) -> AuthenticationCallback = { it.get() },
    reportRouterCallback: (Scope) -> ReportRouterCallback = { it.get() },
    safetyCallback: (Scope) -> SafetyCallback = EmptySafetyCallbackDefinition,
    termsOfUseCallback: (Scope) -> TermsOfUseRouterCallback = { it.get() },
    buildName: (Scope) -> String = { it.get() },
    isBrandingImageVisible: Boolean = false,
    authCodeEventSourceParameterFactory: AuthCodeEventSourceParameterFactory? = null
): Module = module {
    // A factory, so every lookup builds a fresh view model; the safety callback lambda and the
    // branding flag are captured when the module is built and shared by all of them.
    factory<AuthViewModel>(definition = AuthViewModelDefinition(safetyCallback, isBrandingImageVisible))

    // Bound only under the AUTH_SHARED_PREFERENCE qualifier; an unqualified
    // get<SharedPreferences>() does not reach this binding.
    single<SharedPreferences>(named(AUTH_SHARED_PREFERENCE), definition = SharedPreferencesDefinition)
    single<CredentialStorage>(definition = CredentialStorageDefinition)
    factory<AuthInfoLocalDataSource>(definition = AuthInfoLocalDataSourceDefinition)
    // Koin keys bindings by class without type arguments, so the EMAIL_STORAGE qualifier is what
    // keeps this apart from any other Storage binding.
    single<Storage<String>>(named(EMAIL_STORAGE), definition = StringStorageDefinition)
    // The buildName lambda is stored rather than called here; as a single, this client is created
    // at most once per container.
    single<AuthApiClient>(definition = AuthApiClientDefinition(buildName))
    single<AuthRepository>(definition = AuthRepositoryDefinition)
    factory<AuthLocalDataSource>(definition = AuthLocalDataSourceDefinition)
    // As a single, whatever the definition resolves through authenticationCallback stays with the
    // one interactor for the container's lifetime.
    single<AuthInteractor>(definition = AuthInteractorFactory(authenticationCallback))
    single<SimplePhoneNumberFormatter>(definition = SimplePhoneNumberFormatterDefinition)
    single<NetworkInfoProvider>(definition = NetworkInfoProviderDefinition)

    single<SmsConfirmationDialogRouter>(definition = SmsConfirmationDialogRouterDefinition)
    // No dependencies are needed, so an inline factory lambda creates a new router on every
    // lookup.
    factory { ChangePhoneBottomSheetDialogRouter() }
    factory<SmsConfirmationDialogViewModel>(definition = SmsConfirmationDialogViewModelDefinition)
    single<AuthRouter>(definition = AuthRouterDefinition)
    single<UpdateUserCacheDelegate>(definition = UpdateUserCacheDelegateDefinition)

    // The nullable override is passed through unchanged; a separate factory binding for the same
    // factory type is also registered below.
    factory<AuthAnalyticsLogger>(definition = AuthAnalyticsLoggerDefinition(authCodeEventSourceParameterFactory))
    factory<AuthSafetyAnalyticsFacade>(definition = AuthSafetyAnalyticsFacadeDefinition)
    factory<AuthCodeEventSourceParameterFactory>(definition = AuthCodeEventSourceParameterFactoryDefinition)
    factory<AuthPhoneEventParameterFactory>(definition = AuthPhoneEventParameterFactoryDefinition)
    factory<SmsConfirmationAuthSourceMapper>(definition = SmsConfirmationAuthSourceMapperDefinition)

    factory<ApiAuthInfoMapper>(definition = ApiAuthInfoMapperDefinition)

    // Each callback type is bound here through the caller's lambda, as factories, so every lookup
    // runs the definition again instead of reusing an instance.
    factory<ReportRouterCallback>(definition = ReportRouterCallbackDefinition(reportRouterCallback))
    factory<SafetyCallback>(definition = SafetyCallbackDefinition(safetyCallback))
    factory<TermsOfUseRouterCallback>(definition = TermsOfUseRouterCallbackDefinition(termsOfUseCallback))

    // Also a factory, so each consumer gets its own mapper instance.
    factory<ResponseErrorMapper>(definition = ResponseErrorMapperDefinition)
}
