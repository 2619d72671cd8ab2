/*
 * Supplies X-PHONE-ID from InstallationId, read each time getHeaders runs rather than once at
 * construction.
 */
package kz.dalbebex.network.data.interceptor

import kz.albevo.network.interceptor.InterceptorWrapper
import kz.dalbebex.utils.InstallationId

/**
 * Интерцептор, который добавляет phone_id
 */
class PhoneIdInterceptor(
  private val installationId: InstallationId
) : InterceptorWrapper() {

  override fun getHeaders(): Map<String, String> = mapOf(X_PHONE_ID to installationId.phoneId)
}

private const val X_PHONE_ID = "X-PHONE-ID"
