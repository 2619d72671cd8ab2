/*
 * Lists the server sets the app can run against. Each set has a value string and a map from
 * endpoint key to base URL, keyed by the constants at the end of the file; BuildConfigController
 * also uses these constants to read and store each endpoint. RELEASE takes its URLs from
 * BuildConfig fields set at build time, and STAGE from fixed strings.
 */
package kz.dalbebex.core.config

import kz.dalbebex.BuildConfig

/**
 * Server set the app talks to: the release servers, or the stage servers used for testing. Each
 * type gives the default endpoints that BuildConfigController starts from.
 */
enum class BuildType(val value: String, val endpoints: Map<String, String>) {

    /**
     * The value is what BuildConfigController stores as the chosen type and puts before each
     * stored endpoint key, so changing it loses the saved choice and the endpoints set by hand.
     */
    RELEASE(
        "release",
        mapOf(
            API to BuildConfig.API_ENDPOINT,
            API_PAY to BuildConfig.API_PAY_ENDPOINT,
            PAY to BuildConfig.PAY_ENDPOINT,
            APP to BuildConfig.APP_ENDPOINT,
            BFF to BuildConfig.BFF_ENDPOINT,
            WEBSOCKET to BuildConfig.WEBSOCKET_ENDPOINT,
            MICROSERVICE to BuildConfig.MICROSERVICE_ENDPOINT,
            AUTH to BuildConfig.AUTH_ENDPOINT,
            WEBVIEW to BuildConfig.WEBVIEW_ENDPOINT,
            WEBSITE to BuildConfig.WEBSITE_ENDPOINT,
            MESSAGE to BuildConfig.MESSAGE_ENDPOINT,
            NPS to BuildConfig.NPS_ENDPOINT,
        )
    ),

    STAGE(
        "stage",
        mapOf(
            API to "https://api-stage.example/",
            API_PAY to "https://api-stage.example/",
            PAY to "https://pay-stage.example/",
            APP to "https://app-stage.example/",
            BFF to "https://bff-stage.example/",
            WEBSOCKET to "wss://chat-stage.example/",
            MICROSERVICE to "https://ms-stage.example/",
            AUTH to "https://id-stage.example/",
            WEBVIEW to "https://m-stage.example/",
            WEBSITE to "https://desktop-stage.example/",
            MESSAGE to "https://chat-stage.example/",
            NPS to "https://nps-stage.example/",
        )
    );

    companion object {
        /**
         * An unknown value gives the release type.
         */
        fun fromStringValue(value: String): BuildType = values().firstOrNull { it.value == value } ?: RELEASE
    }
}

/**
 * CDN has no entry in either map. BuildConfigController sets it to empty on each load, so the CDN
 * stays off until a value is set or stored.
 */
internal const val API = "api"
internal const val API_PAY = "api_pay"
internal const val PAY = "pay"
internal const val APP = "app"
internal const val BFF = "bff"
internal const val WEBSOCKET = "websocket"
internal const val MICROSERVICE = "microservice"
internal const val AUTH = "auth"
internal const val WEBVIEW = "webview"
internal const val WEBSITE = "website"
internal const val MESSAGE = "message"
internal const val NPS = "nps"
internal const val CDN = "cdn"
