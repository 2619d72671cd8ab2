/*
 * Builds the Koin module that wires the developer-options screens: view models, the repositories
 * behind them, and a notification manager. Callers pass a cookie host list and two builder lambdas
 * to `create`. Each lambda receives the Koin `Scope`, so it can resolve its own dependencies. View
 * models, use cases and cookie access are factories, rebuilt on each lookup, while the identifier
 * repositories and notification pieces are singles, built once on first lookup.
 */
package kz.albevo.devoptions

import android.webkit.CookieManager
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.devoptions.analyticsevents.presentation.AnalyticsEventsRouter
import kz.albevo.devoptions.analyticsevents.presentation.AnalyticsEventsViewModel
import kz.albevo.devoptions.cookies.data.DefaultCookiesRepository
import kz.albevo.devoptions.cookies.domain.CookiesRepository
import kz.albevo.devoptions.cookies.presentation.CookiesViewModel
import kz.albevo.devoptions.headers.data.DefaultHeadersRepository
import kz.albevo.devoptions.headers.presentation.HeadersViewModel
import kz.albevo.devoptions.identifiers.data.DefaultGitBranchRepository
import kz.albevo.devoptions.identifiers.data.DefaultUserGlobalIDRepository
import kz.albevo.devoptions.identifiers.data.DefaultXAuthTokenRepository
import kz.albevo.devoptions.identifiers.data.DefaultXPhoneIDRepository
import kz.albevo.devoptions.identifiers.domain.repository.GitBranchRepository
import kz.albevo.devoptions.identifiers.domain.repository.UserGlobalIdRepository
import kz.albevo.devoptions.identifiers.domain.repository.XAuthTokenRepository
import kz.albevo.devoptions.identifiers.domain.repository.XPhoneIDRepository
import kz.albevo.devoptions.identifiers.domain.usecase.DefaultIdentifiersUseCase
import kz.albevo.devoptions.identifiers.domain.usecase.IdentifiersUseCase
import kz.albevo.devoptions.identifiers.presentation.IdentifiersViewModel
import kz.albevo.devoptions.notification.DevOptionsNotificationConfig
import kz.albevo.devoptions.notification.DevOptionsNotificationController
import kz.albevo.devoptions.notification.DevOptionsNotificationManager
import kz.albevo.devoptions.notification.EmptyDevOptionsNotificationController
import kz.albevo.devoptions.notification.LaunchIntentRouter
import kz.albevo.devoptions.remoteconfig.presentation.RemoteConfigValuesViewModel
import kz.albevo.network.model.InstallationId
import kz.albevo.sdk.util.domain.HeadersRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object DebugModule {

    /**
     * Every argument has a default, so `create()` alone yields a working module. With no hosts
     * given, the cookies repository is handed an empty list.
     */
    fun create(
        cookieHostList: List<String> = emptyList(),
        xPhoneIDRepository: (Scope) -> XPhoneIDRepository = { createDefaultXPhoneIDRepository() },
        devOptionsNotificationConfig: (Scope) -> DevOptionsNotificationConfig = {
            DevOptionsNotificationConfig(LaunchIntentRouter(), R.drawable.ic_push_notification)
        }
    ): Module = module {
        factory { HeadersViewModel(get()) }
        factory { RemoteConfigValuesViewModel(get(), get()) }
        factory { IdentifiersViewModel(identifiersUseCase = get()) }
        factory { AnalyticsEventsViewModel(get()) }
        factory { CookiesViewModel(cookiesRepository = get()) }

        factory<HeadersRepository> { DefaultHeadersRepository(get(), get()) }
        single<GitBranchRepository> { DefaultGitBranchRepository(get()) }
        // The caller's lambda runs lazily, once, on the first lookup. Its result is then reused
        // for the module's lifetime.
        single<XPhoneIDRepository> { xPhoneIDRepository(this) }
        single<XAuthTokenRepository> { DefaultXAuthTokenRepository(credentialStorage = get()) }
        single<UserGlobalIdRepository> { DefaultUserGlobalIDRepository(credentialStorage = get()) }
        factory { AnalyticsEventsRouter() }
        // Six dependencies are mandatory and resolved by type. The last uses `getOrNull`, so the
        // use case is still built, with null, when nothing of that type is registered.
        factory<IdentifiersUseCase> {
            DefaultIdentifiersUseCase(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                getOrNull(),
            )
        }
        // `cookieHostList` is captured from `create`, so every repository built here shares the
        // same host list.
        factory<CookiesRepository> { DefaultCookiesRepository(cookieManager = get(), cookieHostList = cookieHostList) }

        // A factory is enough here because `CookieManager.getInstance` itself hands back the
        // WebView's shared cookie manager.
        factory { CookieManager.getInstance() }
        single<DevOptionsNotificationController> { EmptyDevOptionsNotificationController() }
        // `androidApplication()` needs the Android context to be registered when Koin starts,
        // otherwise resolving this single fails.
        single {
            DevOptionsNotificationManager(
                androidApplication(),
                devOptionsNotificationConfig(this),
                get(),
                get()
            )
        }

    }

    /**
     * Backs the default `xPhoneIDRepository` lambda; it uses `InstallationId.getInstance()` and
     * ignores the scope.
     */
    private fun createDefaultXPhoneIDRepository(): XPhoneIDRepository {
        return DefaultXPhoneIDRepository(InstallationId.getInstance())
    }

}
