/*
 * Builds the Grafana logger module. Its configuration is a JSON string from Fetcher, parsed with
 * Jackson and falling back to a default GrafanaLoggerConfiguration. Logs are prepared by the
 * image-load-health delegate. The client receives four interceptors in list order: chucker,
 * AppHeaderInterceptor, common headers, then report sender; the chucker and common-headers
 * interceptors are resolved from Koin by name qualifier.
 */
package kz.dalbebex.di

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.fetcher.Fetcher
import kz.albevo.grafanalogger.data.model.GrafanaLoggerConfiguration
import kz.albevo.grafanalogger.di.GrafanaLoggerModule
import kz.albevo.imageloadhealthlogger.domain.ImageLoadHealthPrepareLogsDelegate
import kz.albevo.reportsender.domain.httprequest.ReportSenderInterceptor
import kz.dalbebex.network.data.interceptor.AppHeaderInterceptor
import okhttp3.Interceptor
import org.koin.core.qualifier.named

/**
 * Настройка модуля GrafanaLogger
 */
val dalbebexGrafanaLoggerModule = GrafanaLoggerModule().create(
	grafanaBaseUrl = "https://telemetry.example/ms/rum/",
	grafanaLoggerConfiguration = {
		val fetcher = get<Fetcher>()
		val objectMapper = get<ObjectMapper>()

		val configurationAsJson = fetcher.getString("dalbebex_grafana_logger_configuration")
		val configuration: GrafanaLoggerConfiguration? = try {
			// Jackson throws if the string is malformed or does not map onto
			// GrafanaLoggerConfiguration.
			objectMapper.readValue(configurationAsJson, GrafanaLoggerConfiguration::class.java)
		} catch (exception: Exception) {
			// Any exception becomes null, so the elvis below uses the default configuration
			// instead of failing module creation.
			null
		}

		configuration ?: GrafanaLoggerConfiguration()
	},
	prepareLogsStrategies = {
		listOf(ImageLoadHealthPrepareLogsDelegate())
	},
	clientInterceptors = {
		val chuckerInterceptor = get<Interceptor>(named("chucker_interceptor"))
		val abTestInterceptor = AppHeaderInterceptor(get())
		val commonHeadersInterceptor = get<Interceptor>(named("common_headers_interceptor"))
		val reportSenderInterceptor = get<ReportSenderInterceptor>()

		listOf(
			chuckerInterceptor,
			abTestInterceptor,
			commonHeadersInterceptor,
			reportSenderInterceptor
		)
	}
)
