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
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationDialogRouter
import kz.albevo.sdk.util.domain.global.application.Storage
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

const val AUTH_SHARED_PREFERENCE = "auth_shared_preference"
const val EMAIL_STORAGE = "email_storage"

const val AUTH_RETROFIT = "auth_retrofit"
const val AUTH_NETWORK_MANAGER = "auth_network_manager"

/**
 * Each callback parameter is a lambda over the Koin Scope, so resolution is deferred until a
 * definition is created. The defaults call it.get(), which requires the host module to bind that
 * type, or resolution fails at runtime.
 */
@Suppress("LongParameterList")
fun authenticationModule(
    authenticationCallback: (Scope) -> AuthenticationCallback = { it.get() },
    reportRouterCallback: (Scope) -> ReportRouterCallback = { it.get() },
    safetyCallback: (Scope) -> SafetyCallback = { it.get() },
    termsOfUseCallback: (Scope) -> TermsOfUseRouterCallback = { it.get() },
    buildName: (Scope) -> String = { it.get() },
    isBrandingImageVisible: Boolean = false,
    authCodeEventSourceParameterFactory: AuthCodeEventSourceParameterFactory? = null
): Module = module {
    // Each injection builds a new AuthViewModel, and the safety callback is resolved from the same
    // scope through the supplied lambda. Binding it as a single would share one view model's state
    // across screens.
    factory<AuthViewModel> { authViewModel(safetyCallback(this), isBrandingImageVisible) }

    // The qualifier keeps this SharedPreferences apart from any unqualified SharedPreferences
    // binding in the host graph. Lookups must use named(AUTH_SHARED_PREFERENCE).
    single<SharedPreferences>(named(AUTH_SHARED_PREFERENCE)) { sharedPreferences() }
    single<CredentialStorage> { credentialStorage() }
    factory<AuthInfoLocalDataSource> { authInfoLocalDataSource() }
    single<Storage>(named(EMAIL_STORAGE)) { emailStorage() }
    // The build name is resolved once, when the singleton client is first created, and is not
    // re-read afterwards.
    single<AuthApiClient> { authApiClient(buildName(this)) }
    single<AuthRepository> { authRepository() }
    factory<AuthLocalDataSource> { authLocalDataSource() }
    single<AuthInteractor> { authInteractor(authenticationCallback(this)) }
    single<SimplePhoneNumberFormatter> { simplePhoneNumberFormatter() }
    single<NetworkInfoProvider> { networkInfoProvider() }

    single<SmsConfirmationDialogRouter> { smsConfirmationDialogRouter() }
    factory<SmsConfirmationDialogViewModel> { smsConfirmationDialogViewModel() }
    single<AuthRouter> { authRouter() }
    single<UpdateUserCacheDelegate> { updateUserCacheDelegate() }

    // This passes the optional factory given to the module, which may be null. It does not use the
    // AuthCodeEventSourceParameterFactory binding declared below, so a caller-supplied factory and
    // the default one can both exist.
    factory<AuthAnalyticsLogger> { authAnalyticsLogger(authCodeEventSourceParameterFactory) }
    factory<AuthSafetyAnalyticsFacade> { authSafetyAnalyticsFacade() }
    factory<AuthCodeEventSourceParameterFactory> { authCodeEventSourceParameterFactory() }
    factory<AuthPhoneEventParameterFactory> { authPhoneEventParameterFactory() }
    factory<SmsConfirmationAuthSourceMapper> { smsConfirmationAuthSourceMapper() }

    factory<ApiAuthInfoMapper> { apiAuthInfoMapper() }

    // These factories re-expose the callbacks under their own types. Whatever each lambda returns
    // is what other auth definitions receive.
    factory { reportRouterCallback(this) }
    factory { safetyCallback(this) }
    factory { termsOfUseCallback(this) }

    factory<ResponseErrorMapper> { responseErrorMapper() }
}
