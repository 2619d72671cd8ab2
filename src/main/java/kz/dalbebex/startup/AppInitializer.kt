/*
 * Performs app-wide startup work through androidx.startup once Koin is up. create runs a fixed
 * sequence: it registers analytics adapters with a shared user property observable, initializes
 * preferences and the database, and switches logging off. It then fetches an advertising id if
 * none exists yet, tells the application controller about the launch, records the
 * push-notification state and starts the map framework. The observable is set on
 * userPropertyProvider before the push property is written to it.
 */
package kz.dalbebex.startup

import android.content.Context

import androidx.startup.Initializer

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GoogleApiAvailability

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.DefaultUserPropertyObservable
import kz.albevo.analytics.core.UserPropertyObservable
import kz.albevo.analytics.core.UserPropertyProvider
import kz.albevo.map.yandex.data.YandexMapInitializer
import kz.albevo.push.NotificationManager
import kz.albevo.sdk.util.Logger
import kz.dalbebex.analytics.DalbebexAnalyticsAdapterProvider
import kz.dalbebex.db.DatabaseHelper
import kz.dalbebex.launcher.ApplicationController
import kz.dalbebex.utils.GoogleAdvertisingWrapper
import kz.dalbebex.utils.GooglePlayServiceWrapper
import kz.dalbebex.utils.InstallationId
import kz.dalbebex.utils.PreferenceUtils

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class AppInitializer : Initializer<Unit>, KoinComponent {

	/**
	 * Resolved lazily from Koin on first access, which works only because dependencies() makes
	 * KoinInitializer run before create.
	 */
	private val userPropertyProvider: UserPropertyProvider by inject()

	override fun create(context: Context) {
		registerAnalyticsAdapters()
		initializePreferenceUtils(
			context = context,
		)
		initializeLogger()
		DatabaseHelper.init(context = context)
		retrieveGoogleAdvertisementId(
			context = context,
		)
		launchAppController(
			context = context,
		)
		setPushNotificationProperty()
		initYandexMaps(context)
	}

	/**
	 * androidx.startup runs KoinInitializer, and through it CrashlyticsInitializer, before this
	 * create.
	 */
	override fun dependencies() = listOf(
		KoinInitializer::class.java,
	)

	private fun registerAnalyticsAdapters() {
		val analyticsFacade = get<AnalyticsFacade>()
		val adapterProvider = get<DalbebexAnalyticsAdapterProvider>()
		// One observable instance is handed both to the adapters and to userPropertyProvider,
		// which is what ties them together.
		val userPropertyObservable: UserPropertyObservable = DefaultUserPropertyObservable()

		val adapters = adapterProvider.getAdapters(userPropertyObservable)
		userPropertyProvider.setObservable(userPropertyObservable)
		analyticsFacade.registerAdapters(adapters)
	}

	private fun initializePreferenceUtils(context: Context) {
		// init runs only on first use; the empty else keeps the if-expression returning Unit.
		return if (!PreferenceUtils.isInstantiated()) {
			PreferenceUtils.init(context)
		} else {
		}
	}

	private fun initializeLogger() {
		Logger.setLevel(Logger.Level.OFF)
	}

	private fun retrieveGoogleAdvertisementId(
		context: Context,
	) {
		val installationId = get<InstallationId>()
		val advertisingWrapper = GoogleAdvertisingWrapper(
			installationId,
			AdvertisingIdClient(context),
		)

		// Retrieval runs only when the wrapper reports no id created yet, so later launches skip
		// the Play services lookup.
		return if (!advertisingWrapper.isAdvertisementIdCreated()) {
			val googleApiAvailability = GoogleApiAvailability.getInstance()
			advertisingWrapper.retrieveAdvertisementId(
				GooglePlayServiceWrapper(
					context,
					googleApiAvailability,
				),
			)
		} else {
		}
	}

	private fun launchAppController(
		context: Context,
	) {
		val controller = get<ApplicationController>()
		controller.onAppLaunch(context = context)
	}

	private fun setPushNotificationProperty() {
		val notificationManager = get<NotificationManager>()
		userPropertyProvider.setPushNotificationProperty(notificationManager.isNotificationEnabled())
	}

	// Map framework failures are ignored so that app startup is not interrupted
	private fun initYandexMaps(context: Context) {
		runCatching {
			YandexMapInitializer.initMapFramework(
				context = context,
				apiKey = "YOUR_YANDEX_MAPKIT_API_KEY"
			)
		}
	}
}
