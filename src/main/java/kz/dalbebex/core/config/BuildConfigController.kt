package kz.dalbebex.core.config

import android.content.Context
import android.content.SharedPreferences

import kz.dalbebex.BuildConfig

/**
 * The endpoints and keys the app runs with. They start from the defaults of the chosen [BuildType];
 * values set here (from the developer settings) are kept in preferences until [reset].
 *
 * The system property `dalbebex.server` (a base URL such as `http://127.0.0.1:8080`), when set,
 * points every endpoint at that one server, each under its own path; runs and tests use it to
 * talk to the local replacement of the servers.
 */
object BuildConfigController {

    const val SERVER_PROPERTY = "dalbebex.server"

    private const val PREFERENCES_NAME = "build_config_controller"
    private const val BUILD_TYPE_KEY = "build_type"

    private var preferences: SharedPreferences? = null
    private val values = mutableMapOf<String, String>()

    var buildType: BuildType = BuildType.RELEASE
        set(value) {
            field = value
            preferences?.edit()?.putString(BUILD_TYPE_KEY, value.value)?.apply()
            load()
        }

    var apiEndpoint: String by Endpoint(API)
    var apiPayEndpoint: String by Endpoint(API_PAY)
    var payEndpoint: String by Endpoint(PAY)
    var appEndpoint: String by Endpoint(APP)
    var bffEndpoint: String by Endpoint(BFF)
    var websocketEndpoint: String by Endpoint(WEBSOCKET)
    var microserviceEndpoint: String by Endpoint(MICROSERVICE)
    var authEndpoint: String by Endpoint(AUTH)
    var webviewEndpoint: String by Endpoint(WEBVIEW)
    var websiteEndoint: String by Endpoint(WEBSITE)
    var messageEndpoint: String by Endpoint(MESSAGE)
    var npsEndpoint: String by Endpoint(NPS)
    var cdnProperty: String by Endpoint(CDN)

    val appKey: String = BuildConfig.APP_KEY
    val appId: String = BuildConfig.APP_ID
    val storeType: String = BuildConfig.APP_STORE

    fun init(context: Context) {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        this.preferences = preferences
        buildType = BuildType.fromStringValue(preferences.getString(BUILD_TYPE_KEY, null) ?: BuildConfig.BUILD_TYPE)
    }

    /**
     * Drops the values set by hand: every endpoint goes back to its build type's default.
     */
    fun reset() {
        preferences?.edit()?.apply { values.keys.forEach { remove(preferenceKey(it)) } }?.apply()
        load()
    }

    fun isCdnEnabled(): Boolean = cdnProperty.isNotEmpty()

    private fun load() {
        values.clear()
        values.putAll(defaults())
        values[CDN] = ""
        val preferences = preferences ?: return
        for (key in values.keys.toList()) {
            preferences.getString(preferenceKey(key), null)?.let { values[key] = it }
        }
    }

    private fun defaults(): Map<String, String> {
        val server = System.getProperty(SERVER_PROPERTY)?.trimEnd('/')
        if (server.isNullOrEmpty()) return buildType.endpoints
        return buildType.endpoints.mapValues { (key, _) ->
            when (key) {
                WEBSOCKET -> server.replaceFirst("http", "ws") + "/$key/"
                else -> "$server/$key/"
            }
        }
    }

    private fun preferenceKey(key: String) = "${buildType.value}_$key"

    private class Endpoint(private val key: String) {
        operator fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): String = values[key].orEmpty()

        operator fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: String) {
            values[key] = value
            preferences?.edit()?.putString(preferenceKey(key), value)?.apply()
        }
    }
}
