/*
 * Assembles the push notification handler from three ShowNotificationUseCase variants chosen by
 * qualifier, a push token repository and the Android application.
 */
package kz.dalbebex.di

import kz.albevo.pushsubscriber.domain.PushNotificationHandler
import kz.dalbebex.push.DalbebexPushNotificationHandler
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition for [PushNotificationHandler].
 */
internal object PushNotificationHandlerDefinition : Function2<Scope, ParametersHolder, PushNotificationHandler> {
  /**
   * The three use cases share one type, so only the qualifiers "custom", "appMetrica" and
   * "default" tell them apart; each must be registered under exactly that name or resolution
   * fails.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): PushNotificationHandler =
      DalbebexPushNotificationHandler(
          customNotificationUseCase = scope.get(named("custom")),
          appMetricaNotification = scope.get(named("appMetrica")),
          defaultNotificationUseCase = scope.get(named("default")),
          pushTokenRepository = scope.get(),
          application = scope.androidApplication()
      )
}
