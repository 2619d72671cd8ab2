/*
 * Builds a Koin module that binds the push-subscriber domain interfaces to the Firebase and
 * AppMetrica implementations, capturing projectNumber for the upstream sender.
 */
package kz.albevo.pushnotification.di

import kz.albevo.pushnotification.AppMetricaPushProcessor
import kz.albevo.pushnotification.FirebaseUpstreamMessageSender
import kz.albevo.pushnotification.data.FirebasePushServiceInstanceRepository
import kz.albevo.pushsubscriber.domain.PushProcessor
import kz.albevo.pushsubscriber.domain.PushServiceInstanceRepository
import kz.albevo.pushsubscriber.domain.UpstreamMessageSender
import org.koin.dsl.module

class PushNotificationModule {

    fun create(projectNumber: String) = module {
        // factory creates a new sender and processor for each injection.
        factory<UpstreamMessageSender> { FirebaseUpstreamMessageSender(projectNumber) }
        factory<PushProcessor> { AppMetricaPushProcessor() }
        // single shares one repository per Koin container, so its synchronized methods serialize
        // all token calls that go through it.
        single<PushServiceInstanceRepository> { FirebasePushServiceInstanceRepository() }
    }
}
