/*
 * Query parameter names under which the app credentials are set on requests.
 */
package kz.albevo.sdk.interceptor

internal const val APP_ID = "appId"
internal const val APP_KEY = "appKey"
