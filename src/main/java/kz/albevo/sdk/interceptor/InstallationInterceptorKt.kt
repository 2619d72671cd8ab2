/*
 * Header names for the phone id and the advertising id values.
 */
package kz.albevo.sdk.interceptor

internal const val GOOGLE_ADS_ID_HEADER_KEY = "gaid"
internal const val X_PHONE_ID_HEADER_KEY = "X-PHONE-ID"
