/*
 * Supplies PushAnalyticsFacade to Koin as DefaultPushAnalyticsFacade, which wraps a general
 * analytics facade taken from the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.push.analytics.DefaultPushAnalyticsFacade
import kz.dalbebex.push.analytics.domain.PushAnalyticsFacade
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for [PushAnalyticsFacade].
 */
internal object PushAnalyticsFacadeDefinition : Function2<Scope, ParametersHolder, PushAnalyticsFacade> {
  /**
   * That wrapped facade type must be registered in the same Koin graph.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): PushAnalyticsFacade = DefaultPushAnalyticsFacade(analyticsFacade = scope.get())
}
