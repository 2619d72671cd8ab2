/*
 * Builds a Koin module that wires push-token subscription and notification-id tracking. Remote and
 * local push data sources feed a single DefaultPushTokenRepository, which PushTokenWorkController
 * reads as TokenStatusRepository and DefaultPushTokenFacade reads as PushTokenRepository.
 * Caller-supplied values come in as Scope lambdas, evaluated only when a definition is resolved.
 * Delivered and opened notification ids each go to their own file under the application cache
 * directory, paired with a data source the caller can replace.
 */
package kz.albevo.pushsubscriber.di

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.network.model.Auth
import kz.albevo.pushsubscriber.analytics.PushTokenRefreshAnalyticsHandler
import kz.albevo.pushsubscriber.data.DefaultPushTokenFacade
import kz.albevo.pushsubscriber.data.api.CreatePushApiClient
import kz.albevo.pushsubscriber.data.datasources.DefaultPushLocalDataSource
import kz.albevo.pushsubscriber.data.datasources.DefaultPushRemoteDataSource
import kz.albevo.pushsubscriber.data.datasources.EmptyPushNotificationDeliveredDataSource
import kz.albevo.pushsubscriber.data.datasources.EmptyPushNotificationOpenedDataSource
import kz.albevo.pushsubscriber.data.datasources.NotificationIdFileDataSource
import kz.albevo.pushsubscriber.data.datasources.NotificationIdFileName
import kz.albevo.pushsubscriber.data.datasources.PushLocalDataSource
import kz.albevo.pushsubscriber.data.datasources.PushNotificationDeliveredDataSource
import kz.albevo.pushsubscriber.data.datasources.PushNotificationOpenedDataSource
import kz.albevo.pushsubscriber.data.datasources.PushRemoteDataSource
import kz.albevo.pushsubscriber.data.model.JobIdConfig
import kz.albevo.pushsubscriber.data.model.PushTokenConfig
import kz.albevo.pushsubscriber.data.repositories.DefaultNotificationIdDeliveredRepository
import kz.albevo.pushsubscriber.data.repositories.DefaultNotificationIdOpenedRepository
import kz.albevo.pushsubscriber.data.repositories.DefaultPushTokenRepository
import kz.albevo.pushsubscriber.domain.PushTokenFacade
import kz.albevo.pushsubscriber.domain.repositories.NotificationIdDeliveredRepository
import kz.albevo.pushsubscriber.domain.repositories.NotificationIdOpenedRepository
import kz.albevo.pushsubscriber.domain.repositories.PushTokenRepository
import kz.albevo.pushsubscriber.domain.repositories.TokenStatusRepository
import kz.albevo.pushsubscriber.services.PushTokenWorkController
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit

class PushTokenModule {
    /**
     * Each lambda runs inside the definition that uses it, so factory definitions call it again on
     * every resolution. The two notification data source parameters default to the Empty
     * implementations when not given. Values fetched with get() but not declared here (editor,
     * userPropertyProvider, crashlytics, pushServiceInstanceRepository) must come from another
     * module loaded into the same Koin graph, or resolution fails.
     */
    fun create(
        jobIdConfig: Scope.() -> JobIdConfig,
        pushTokenConfig: Scope.() -> PushTokenConfig,
        apiRetrofit: Scope.() -> Retrofit,
        userAuth: Scope.() -> Auth,
        analyticsFacade: Scope.() -> AnalyticsFacade,
        pushNotificationDeliveredDataSource: Scope.() -> PushNotificationDeliveredDataSource = { EmptyPushNotificationDeliveredDataSource() },
        pushNotificationOpenedDataSource: Scope.() -> PushNotificationOpenedDataSource = { EmptyPushNotificationOpenedDataSource() }
    ): Module {
        return module {
            factory<PushLocalDataSource> {
                DefaultPushLocalDataSource(
                    editor = get(),
                )
            }

            // As a factory, each resolution calls apiRetrofit() again and builds a new
            // CreatePushApiClient proxy from it.
            factory<PushRemoteDataSource> {
                DefaultPushRemoteDataSource(
                    pushTokenConfig = pushTokenConfig(),
                    createPushApiClient = apiRetrofit().create(CreatePushApiClient::class.java),
                )
            }

            // A single bound to both TokenStatusRepository and PushTokenRepository, so the work
            // controller and the facade share one repository instance. Its
            // pushTokenRefreshAnalyticsHandler comes from the single declared below.
            single {
                DefaultPushTokenRepository(
                    pushRemoteDataSource = get(),
                    pushLocalDataSource = get(),
                    userAuth = userAuth(),
                    pushTokenRefreshAnalyticsHandler = get(),
                    userPropertyProvider = get(),
                    crashlytics = get(),
                )
            } binds arrayOf(
                TokenStatusRepository::class,
                PushTokenRepository::class,
            )

            // A new controller is built on each resolution, and it receives the shared repository
            // through its TokenStatusRepository binding.
            factory<PushTokenWorkController> {
                PushTokenWorkController(
                    jobIdConfig = jobIdConfig(),
                    pushTokenConfig = pushTokenConfig(),
                    tokenStatusRepository = get(),
                )
            }

            factory<PushTokenFacade> {
                DefaultPushTokenFacade(
                    pushTokenRepository = get(),
                    pushServiceInstanceRepository = get(),
                    crashlytics = get(),
                )
            }

            // Declared as a single, so analyticsFacade() runs only once, on the first resolution,
            // and the repository always gets the same handler.
            single {
                PushTokenRefreshAnalyticsHandler(
                    analyticsFacade = analyticsFacade()
                )
            }

            // FILENAME_DELIVERED_IDS keeps delivered ids in a file apart from the opened ids. Each
            // resolution builds a new file data source over that same file.
            factory<NotificationIdDeliveredRepository> {
                DefaultNotificationIdDeliveredRepository(
                    notificationIdDeliveredFileDataSource = NotificationIdFileDataSource(
                        notificationIdFileName = NotificationIdFileName.FILENAME_DELIVERED_IDS,
                        cacheDir = androidApplication().cacheDir
                    ),
                    pushNotificationDeliveredDataSource = pushNotificationDeliveredDataSource()
                )
            }

            // Built the same way as the delivered repository, but over FILENAME_OPENED_IDS and
            // with the opened data source the caller supplied.
            factory<NotificationIdOpenedRepository> {
                DefaultNotificationIdOpenedRepository(
                    notificationIdDeliveredFileDataSource = NotificationIdFileDataSource(
                        notificationIdFileName = NotificationIdFileName.FILENAME_OPENED_IDS,
                        cacheDir = androidApplication().cacheDir
                    ),
                    pushNotificationOpenedDataSource = pushNotificationOpenedDataSource()
                )
            }
        }
    }
}
