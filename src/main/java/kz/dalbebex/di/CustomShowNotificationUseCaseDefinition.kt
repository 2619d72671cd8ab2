/*
 * Supplies Koin with the custom ShowNotificationUseCase, which needs only a notification manager.
 */
package kz.dalbebex.di

import kz.albevo.pushsubscriber.domain.ShowNotificationUseCase
import kz.dalbebex.push.shownotification.CustomShowNotificationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for [ShowNotificationUseCase][kz.albevo.pushsubscriber.domain.ShowNotificationUseCase].
 */
internal object CustomShowNotificationUseCaseDefinition : Function2<Scope, ParametersHolder, ShowNotificationUseCase> {
  /**
   * The manager's type is inferred from the constructor parameter, so that type needs its own Koin
   * definition before this one can be resolved.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): ShowNotificationUseCase =
      CustomShowNotificationUseCase(notificationManager = scope.get())
}
