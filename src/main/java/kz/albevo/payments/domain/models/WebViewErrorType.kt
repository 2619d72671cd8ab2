/*
 * A closed set of singleton web view failure kinds, so a when over them can be exhaustive.
 */
package kz.albevo.payments.domain.models

sealed class WebViewErrorType {

    object CONNECTION_ERROR : WebViewErrorType()

    object TIMEOUT_ERROR : WebViewErrorType()

    object SSL_ERROR : WebViewErrorType()

    object UNKNOWN_ERROR : WebViewErrorType()

}
