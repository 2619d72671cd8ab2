package kz.dalbebex.di

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Koin module wiring the app's shared networking, JSON and preference objects; qualified entries
 * must be looked up with the same named key.
 */
private val applicationModule = module {
  // Resolving this first builds the shared OkHttpClient, which in turn needs a Cache registered
  // elsewhere.
  single(named(API_PAYMENT_RETROFIT)) { RetrofitFactory.invoke(this, it) }
  // factory, not single: every lookup builds a new interceptor from the current bindings.
  factory(named(COMMON_HEADERS_INTERCEPTOR)) { CommonHeadersInterceptorFactory.invoke(this, it) }
  single(named(CHUCKER_INTERCEPTOR)) { ChuckerInterceptorFactory.invoke(this, it) }
  single(named(APP_PREFERENCES)) { ApplicationPreferencesFactory.invoke(this, it) }
  single(named(APP_SETTINGS)) { AppSettingsFactory.invoke(this, it) }
  single(named(USER_PREFS)) { PrefsFactory.invoke(this, it) }
  single(named(DEFAULT_KEY)) { AppPreferencesEditorFactory.invoke(this, it) }
  // Shared base client; the payment Retrofit extends a copy of it rather than changing it.
  single { OkHttpClientFactory.invoke(this, it) }
  single { SsoMicroserviceInterceptorFactory.invoke(this, it) }
  single { ObjectMapperFactory.invoke(this, it) }
  single(named(API_NETWORK_MANAGER)) { NetworkManagerFactory.invoke(this, it) }
  single { AuthModuleConfigFactory.invoke(this, it) }
}

const val COMMON_HEADERS_INTERCEPTOR = "common_headers_interceptor"
const val CHUCKER_INTERCEPTOR = "chucker_interceptor"
const val APP_SETTINGS = "app_settings"
const val USER_PREFS = "prefs"
const val API_PAYMENT_RETROFIT = "api_payment_retrofit"
const val APP_PREFERENCES = "application_preferences"
const val DEFAULT_KEY = "default"
const val CUSTOM_KEY = "custom"
const val APP_METRICA_KEY = "appMetrica"
const val API_NETWORK_MANAGER = "api_network_manager"
const val AUTH_STATUS_CHANGE_OBSERVABLE = "auth_status_change_observable"
const val NPS_NETWORK_MANAGER = "nps_network_manager"
const val PROJECT_NAME = "dalbebex"
/**
 * Applied to connect, read and write timeouts alike.
 */
private const val DEFAULT_TIMEOUT_SECONDS = 30L

fun getApplicationModule(): Module = applicationModule

// API endpoint URL without its last character (the trailing slash)
private fun getApiBaseUrlToBuilder(scope: Scope): String {
  val property = scope.getProperty<String>("api_endpoint_url")
  return property.substring(0, property.length - 1)
}
