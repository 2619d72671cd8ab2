/*
 * Header key under which AppVersionCodeInterceptor sends the version code.
 */
package kz.albevo.network.interceptor

internal const val APP_VERSION_CODE_HEADER_KEY = "app-version-code"
