/*
 * Builds a Koin module that wires the CDN cookie feature from caller-supplied lambdas, each run
 * inside the Koin scope so it can resolve its own dependencies. A dedicated Retrofit instance
 * backs a network data source, which joins an in-memory cache in one shared repository exposed
 * under three interfaces. The interceptor wraps the cookie facade, which is built from use cases
 * over that repository, or is a disabled facade when the feature is off.
 */
package kz.albevo.cdnmanager.di

import java.util.concurrent.TimeUnit
import kz.albevo.cdnmanager.data.CdnInterceptor
import kz.albevo.cdnmanager.data.broadcastreceiver.DefaultCdnInternetConnectionReceiverRegisterer
import kz.albevo.cdnmanager.data.datasource.CacheCdnCookiesDataSource
import kz.albevo.cdnmanager.data.datasource.CdnNetworkApiService
import kz.albevo.cdnmanager.data.datasource.CdnNetworkDataSource
import kz.albevo.cdnmanager.data.repository.DefaultCdnCookiesRepository
import kz.albevo.cdnmanager.domain.CdnCookiesFacade
import kz.albevo.cdnmanager.domain.broadcastreceiver.CdnInternetConnectionReceiverRegisterer
import kz.albevo.cdnmanager.domain.facade.DefaultCdnCookiesFacade
import kz.albevo.cdnmanager.domain.facade.DisabledCdnCookiesFacade
import kz.albevo.cdnmanager.domain.model.CdnPingConfiguration
import kz.albevo.cdnmanager.domain.repository.CdnCookiesRepository
import kz.albevo.cdnmanager.domain.repository.CdnRepository
import kz.albevo.cdnmanager.domain.repository.CookiesExpireRepository
import kz.albevo.cdnmanager.domain.repository.CookiesRepository
import kz.albevo.cdnmanager.domain.usecase.ExpireCookiesUseCase
import kz.albevo.cdnmanager.domain.usecase.LoadCdnUseCase
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

class CdnModule {

	@Suppress("LongParameterList")
	fun create(
		cdnFileUrl: Scope.() -> String,
		cdnTestFilePath: Scope.() -> String,
		cdnCookieKey: Scope.() -> String,
		cdnEnabled: Scope.() -> Boolean,
		cdnPingConfiguration: Scope.() -> CdnPingConfiguration,
		cdnDevOpsUrl: Scope.() -> String
	): Module = module {
		single { cdnPingConfiguration(this) }

		single(named("cdn_retrofit")) {
			// Deriving from the shared OkHttpClient reuses its pool and interceptors, while the
			// timeouts (read as milliseconds) and the disabled response cache apply only to this
			// copy.
			val client = get<OkHttpClient>().newBuilder()
				.connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
				.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
				.cache(null)
				.build()
			// Retrofit will not build without a base URL.
			Retrofit.Builder()
				.baseUrl("http://localhost/") // фиктивный URL
				.addConverterFactory(JacksonConverterFactory.create())
				.client(client)
				.build()
		}
		// One instance serves all three bound interfaces, so every role works through the same
		// cache data source.
		single<CdnCookiesRepository> {
			DefaultCdnCookiesRepository(
				get<CdnPingConfiguration>(),
				CacheCdnCookiesDataSource(),
				cdnCookieKey(this),
				cdnDevOpsUrl(this),
				CdnNetworkDataSource(get<Retrofit>(named("cdn_retrofit")).create(CdnNetworkApiService::class.java))
			)
		}.binds(
			arrayOf(
				CookiesRepository::class,
				CdnRepository::class,
				CookiesExpireRepository::class
			)
		)
		single { CdnInterceptor(get<CdnCookiesFacade>()) }
		// Being a single, this branch runs once on first resolution, so later changes to
		// cdnEnabled have no effect.
		single<CdnCookiesFacade> {
			if (cdnEnabled(this)) {
				DefaultCdnCookiesFacade(
					get<CookiesRepository>(),
					get<LoadCdnUseCase>(),
					get<ExpireCookiesUseCase>(),
					get<CdnInternetConnectionReceiverRegisterer>()
				)
			} else {
				DisabledCdnCookiesFacade()
			}
		}
		// Factories give each resolver a fresh use case, but the singleton facade resolves them
		// only once.
		factory { LoadCdnUseCase(get<CdnRepository>(), get<CdnPingConfiguration>(), cdnFileUrl(this), cdnTestFilePath(this), cdnDevOpsUrl(this)) }
		factory { ExpireCookiesUseCase(get<CookiesExpireRepository>(), get<CdnPingConfiguration>()) }
		// androidApplication() requires Koin to have been started with an Android context.
		factory<CdnInternetConnectionReceiverRegisterer> { DefaultCdnInternetConnectionReceiverRegisterer(androidApplication()) }
	}
}
