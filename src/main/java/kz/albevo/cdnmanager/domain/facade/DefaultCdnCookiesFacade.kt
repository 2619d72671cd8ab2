/*
 * Serves CDN cookies to callers and starts a background load when the stored cookies are missing,
 * empty or expired. Until that load finishes, callers get an empty string. Each load is one
 * coroutine in this class's own scope, which runs on Dispatchers.IO by default. Whether loadJob is
 * active gates reads, new refreshes and cancellation. Loads start only after enableLoadCdn, and
 * the connection receiver is registered during construction.
 */
package kz.albevo.cdnmanager.domain.facade

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kz.albevo.cdnmanager.domain.CdnCookiesFacade
import kz.albevo.cdnmanager.domain.broadcastreceiver.CdnInternetConnectionReceiverRegisterer
import kz.albevo.cdnmanager.domain.repository.CookiesRepository
import kz.albevo.cdnmanager.domain.usecase.ExpireCookiesUseCase
import kz.albevo.cdnmanager.domain.usecase.LoadCdnUseCase
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull

internal class DefaultCdnCookiesFacade(
    private val cookiesRepository: CookiesRepository,
    private val loadCdnUseCase: LoadCdnUseCase,
    private val expireCookiesUseCase: ExpireCookiesUseCase,
    cdnInternetConnectionReceiverRegisterer: CdnInternetConnectionReceiverRegisterer,
    ioContext: CoroutineContext = Dispatchers.IO
) : CoroutineScope, CdnCookiesFacade {

    /**
     * Holds the current or last load; it is null until the first refresh launches.
     */
    private var loadJob: Job? = null
    /**
     * Starts false, so no load runs until enableLoadCdn is called.
     */
    private var isLoadCdnEnabled = false
    private val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext = ioContext + job

    init {
        cdnInternetConnectionReceiverRegisterer.register()
    }

    override fun getCookies(): String {
        // While a load is running, callers get "" rather than cookies that may be stale.
        if (isLoading()) return EMPTY_STRING

        val cookies = getCookiesOrNull()

        // "" is returned even when loading is disabled and no refresh starts, so expired cookies
        // are never handed out.
        if (shouldRefreshCdn(cookies)) {
            refreshCdnAsync()
            return EMPTY_STRING
        }

        return cookies ?: EMPTY_STRING
    }

    override fun getCdnHost(): String? {
        // For example, "k=a.b/" splits on "=" into ["k", "a.b/"], and stripping every "/" gives
        // "a.b". Without an "=", getOrNull(1) yields null.
        return getCookiesOrNull()
            ?.split(CDN_HOST_DELIMITER)
            ?.getOrNull(CDN_HOST_INDEX)
            ?.replace(CDN_HOST_SLASH, EMPTY_STRING)
    }

    override fun enableLoadCdn() {
        isLoadCdnEnabled = true
    }

    override fun disableLoadCdn() {
        isLoadCdnEnabled = false
    }

    override fun cancelAndSetCookiesInvalid() {
        // The cookies are invalidated whether or not a load was running, so the next getCookies
        // triggers a refresh.
        if (isLoading()) {
            loadJob?.cancel()
        }

        cookiesRepository.setCookiesInvalid()
    }

    private fun getCookiesOrNull(): String? {
        return cookiesRepository.getCookies().getOrNull()
    }

    private fun shouldRefreshCdn(cookies: String?): Boolean {
        return cookies.isNullOrEmpty() || expireCookiesUseCase.isExpired()
    }

    private fun refreshCdnAsync() {
        if (!isLoadCdnEnabled) return
        // This guard keeps a second load from starting while one is active.
        if (isLoading()) return

        loadJob = launch {
            val response = loadCdnUseCase.execute()

            if (response is Response.Error) {
                // A failure is only logged, and getCookies keeps returning "" until valid cookies
                // are stored.
                Logger.e(TAG, "load cdn failed", Exception(response.error as Throwable))
            }
        }
    }

    /**
     * A null job or a finished job both count as not loading.
     */
    private fun isLoading() = loadJob?.isActive ?: false
}
