package kz.dalbebex.di

import kz.albevo.pushsubscriber.domain.ShowNotificationUseCase
import kz.dalbebex.push.shownotification.ConsoleShowNotificationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for [ShowNotificationUseCase][kz.albevo.pushsubscriber.domain.ShowNotificationUseCase].
 */
internal object ConsoleShowNotificationUseCaseDefinition : Function2<Scope, ParametersHolder, ShowNotificationUseCase> {
  /**
   * Registered under the "default" qualifier used by PushNotificationHandlerDefinition; it shares
   * the notification manager, analytics facade and intent parser types with
   * DalbebexNotificationManager.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): ShowNotificationUseCase =
      ConsoleShowNotificationUseCase(
          notificationManager = scope.get(),
          mainActivityRouter = scope.get(),
          pushAnalyticsFacade = scope.get(),
          analyticsIntentParser = scope.get()
      )
}
