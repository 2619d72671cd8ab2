/*
 * Supplies one fixed header, APP-PHOTO-FORMAT set to "webp", through the InterceptorWrapper
 * getHeaders hook.
 */
package kz.dalbebex.network.data.interceptor

import kz.albevo.network.interceptor.InterceptorWrapper

/**
 * Интерцептор, который добавляет необходимые заголовки
 */

class ApiHeaderInterceptor : InterceptorWrapper() {

  override fun getHeaders(): Map<String, String> = mapOf("APP-PHOTO-FORMAT" to WEBP_IMAGE_FORMAT)
}

private const val WEBP_IMAGE_FORMAT = "webp"
