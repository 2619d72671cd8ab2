/*
 * Header names shared by the token, phone id and test setters.
 */
@file:JvmName("PromotionRequestHeadersKt")

package kz.dalbebex.advert.services.webview.domain.model

const val X_AUTH_TOKEN = "x-auth-token"

const val X_PHONE_ID = "x-phone-id"

const val X_AB_TEST = "x-app-ab"
