/*
 * Builds the AppMetrica factory for Koin by handing DefaultAppMetricaFactory one dependency, which
 * the scope resolves from the constructor's parameter type.
 */
package kz.dalbebex.di

import kz.dalbebex.push.appmetrica.AppMetricaFactory
import kz.dalbebex.push.appmetrica.DefaultAppMetricaFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppMetricaFactoryDefinition : Function2<Scope, ParametersHolder, AppMetricaFactory> {
  override fun invoke(scope: Scope, params: ParametersHolder): AppMetricaFactory = DefaultAppMetricaFactory(scope.get())
}
