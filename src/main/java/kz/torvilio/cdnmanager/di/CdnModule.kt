package kz.torvilio.cdnmanager.di

import java.util.concurrent.TimeUnit
import kz.torvilio.cdnmanager.data.CdnInterceptor
import kz.torvilio.cdnmanager.data.DefaultCdnCookiesLocalDataSource
import kz.torvilio.cdnmanager.data.DefaultCdnCookiesRepository
import kz.torvilio.cdnmanager.data.DefaultCdnNetworkDataSource
import kz.torvilio.cdnmanager.data.DisabledCdnCookiesRepository
import kz.torvilio.cdnmanager.domain.CdnCookiesRepository
import kz.torvilio.cdnmanager.domain.CdnHostProvider
import kz.torvilio.cdnmanager.domain.DefaultCdnHostProvider
import kz.torvilio.cdnmanager.model.CdnPingConfiguration
import kz.albevo.network.NetworkManager
import kz.albevo.network.NetworkManagerBuilder
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

private const val CDN_NETWORK_MANAGER = "cdn_network_manager"
private const val EMPTY_HOST = ""

private val readTimeout: Long = TimeUnit.SECONDS.toMillis(10)
private val connectionTimeout: Long = TimeUnit.SECONDS.toMillis(15)

class CdnModule {
    /**
     * cdnFileUrl - the URL of the file, where all CDN hosts are stored
     * cdnTestFilePath - the relative path of the testing file on each CDN host, so we are able to ping them
     * cdnCookieKey - the cookie key that we will send to each CDN host to allow the requests
     * cdnEnabled - should CDN be used for images
     * cdnPingConfiguration - configuration that should be declared in the App Module
     * cdnDevOpsUrl - dev ops node url for sending logs
     */
    fun create(
        cdnFileUrl: Scope.() -> String,
        cdnTestFilePath: Scope.() -> String,
        cdnCookieKey: Scope.() -> String,
        cdnEnabled: Scope.() -> Boolean,
        cdnPingConfiguration: Scope.() -> CdnPingConfiguration,
        cdnDevOpsUrl: Scope.() -> String
    ) = module {
        // Named qualifier keeps this tuned client apart from any unqualified NetworkManager in the
        // graph, so CDN requests get their own 15 s connect and 10 s read timeouts without
        // touching app-wide settings.
        single<NetworkManager>(named(CDN_NETWORK_MANAGER)) {
            // newBuilder derives from the shared client, keeping its interceptors and pools, and
            // changes only the timeouts for this instance.
            val okHttpClient = get<OkHttpClient>().newBuilder()
                .connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build()
            // The base host is empty because every CDN call receives a full URL, either the host
            // list file or a host plus the test file path.
            NetworkManagerBuilder(EMPTY_HOST, okHttpClient).build()
        }

        single<CdnCookiesRepository> {
            // Evaluated once, when the singleton is first resolved; a later change to the flag
            // takes effect only after the Koin graph is rebuilt.
            if (cdnEnabled()) {
                // One network data source serves both the host list and the bitmap requests
                val networkDataSource = DefaultCdnNetworkDataSource(networkManager = get(named(CDN_NETWORK_MANAGER)))
                DefaultCdnCookiesRepository(
                    cdnListNetworkDataSource = networkDataSource,
                    cdnBitmapNetworkDataSource = networkDataSource,
                    localDataSource = DefaultCdnCookiesLocalDataSource(applicationContext = androidApplication()),
                    cdnFileUrl = cdnFileUrl(),
                    testFilePath = cdnTestFilePath(),
                    cookieKey = cdnCookieKey(),
                    cdnPingConfiguration = cdnPingConfiguration(),
                    cdnDevOpsUrl = cdnDevOpsUrl()
                )
            } else {
                // Consumers still resolve a CdnCookiesRepository when CDN is off, so the
                // interceptor and host provider need no null checks.
                DisabledCdnCookiesRepository()
            }
        }.bind(CdnCookiesRepository::class)

        single { CdnInterceptor(cdnManager = get()) }

        // A factory, so each caller gets a new provider that reads from the single shared
        // repository.
        factory<CdnHostProvider> { DefaultCdnHostProvider(cdnCookiesRepository = get()) }
    }

    // For callers that build their own repository; this module registers no host provider or CDN
    // network manager.
    fun create(
        cdnEnabled: Scope.() -> Boolean,
        cdnCookiesRepository: Scope.() -> CdnCookiesRepository,
    ) = module {
        single<CdnCookiesRepository> {
            if (cdnEnabled()) {
                cdnCookiesRepository()
            } else {
                DisabledCdnCookiesRepository()
            }
        }.bind(CdnCookiesRepository::class)

        single { CdnInterceptor(cdnManager = get()) }
    }
}
