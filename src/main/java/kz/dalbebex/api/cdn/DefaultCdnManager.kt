/*
 * Serves stored CDN cookies on demand. When none are stored, it starts a repository load on an
 * IO-context coroutine scope owned by this object. The volatile job reference lets later reads see
 * a load that is already running.
 */
package kz.dalbebex.api.cdn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kz.torvilio.cdnmanager.domain.CdnCookiesRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kotlin.coroutines.CoroutineContext

internal class DefaultCdnManager(
  private val cdnCookiesRepository: CdnCookiesRepository,
  private val coroutineContextProvider: CoroutineContextProvider
) : CdnManager, CoroutineScope {
  private val job = Job()
  override val coroutineContext: CoroutineContext
    get() = coroutineContextProvider.io + job

  @Volatile private var cdnUpdateJob: Job? = null

  // Without stored cookies a background reload is started and an empty value is returned
  override val cookies: String
    get() = cdnCookiesRepository.getCookies().result.orEmpty()
      .ifEmpty {
        updateCdn()
        ""
      }

  private fun updateCdn() {
    // A load that is still running is left alone rather than started again.
    if (cdnUpdateJob?.isActive == true) {
      return
    }

    cdnUpdateJob = launch {
      cdnCookiesRepository.loadCdn()
    }
  }
}
