/*
 * Supplies PushAnalyticsIntentParser to Koin; it takes no dependencies and ignores the passed
 * parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.push.analytics.data.PushAnalyticsIntentParser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for [PushAnalyticsIntentParser].
 */
internal object PushAnalyticsIntentParserDefinition : Function2<Scope, ParametersHolder, PushAnalyticsIntentParser> {
  /**
   * Each call builds a new parser; whether Koin reuses one depends on how this definition is
   * registered.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): PushAnalyticsIntentParser = PushAnalyticsIntentParser()
}
