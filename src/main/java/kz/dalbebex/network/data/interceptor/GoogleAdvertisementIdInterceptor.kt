/*
 * Adds the gaid header with the Google advertising id, or no header at all when the id is unknown.
 */
package kz.dalbebex.network.data.interceptor

import kz.albevo.network.interceptor.InterceptorWrapper
import kz.dalbebex.utils.InstallationId

/**
 * Интерцептор, который подставляет google_advertising_id
 */
class GoogleAdvertisementIdInterceptor(
  private val installationId: InstallationId
) : InterceptorWrapper() {

  override fun getHeaders(): Map<String, String> {
    val advertisingId = installationId.googleAdvertisingId

    // Returning an empty map rather than an empty value keeps the header off the request.
    return if (advertisingId == null) {
      emptyMap()
    } else {
      mapOf(GOOGLE_ADS_ID_KEY to advertisingId)
    }
  }
}

private const val GOOGLE_ADS_ID_KEY = "gaid"
