/*
 * Supplies Koin with the AppMetrica-backed ShowNotificationUseCase, built from three dependencies
 * taken from the scope.
 */
package kz.dalbebex.di

import kz.albevo.pushsubscriber.domain.ShowNotificationUseCase
import kz.dalbebex.push.shownotification.AppMetricaShowNotificationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for [ShowNotificationUseCase][kz.albevo.pushsubscriber.domain.ShowNotificationUseCase].
 */
internal object AppMetricaShowNotificationUseCaseDefinition : Function2<Scope, ParametersHolder, ShowNotificationUseCase> {
  /**
   * Each scope.get() infers its type from the named constructor parameter, so the factory,
   * analytics facade and push processor must all have Koin definitions, or this lookup fails.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): ShowNotificationUseCase =
      AppMetricaShowNotificationUseCase(
          appMetricaFactory = scope.get(),
          analyticsFacade = scope.get(),
          pushProcessor = scope.get()
      )
}
