/*
 * Header name that carries the current user's email on requests.
 */
package kz.albevo.sdk.interceptor

internal const val X_CURRENT_USER_HEADER_KEY = "x-current-user"
