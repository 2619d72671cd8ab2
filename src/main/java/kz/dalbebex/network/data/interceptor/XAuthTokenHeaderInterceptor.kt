/*
 * Supplies X-AUTH-TOKEN from the stored credentials, and the class is open so it can be
 * subclassed.
 */
package kz.dalbebex.network.data.interceptor

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.network.interceptor.InterceptorWrapper

/**
 * Интерцептор, который добавляет X-AUTH-TOKEN
 */
open class XAuthTokenHeaderInterceptor(
  private val credentialStorage: CredentialStorage
) : InterceptorWrapper() {

  override fun getHeaders(): Map<String, String> {
    val xAuthToken = credentialStorage.read()?.token

    // Both a missing credential record and a null token end in an empty map, so no header is sent.
    return xAuthToken?.let {
      mapOf(X_AUTH_TOKEN to it)
    } ?: emptyMap()
  }
}

private const val X_AUTH_TOKEN = "X-AUTH-TOKEN"
