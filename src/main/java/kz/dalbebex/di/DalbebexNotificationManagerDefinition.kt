/*
 * Builds DalbebexNotificationManager for Koin from the Android application plus eight dependencies
 * fetched from the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.push.DalbebexNotificationManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for [DalbebexNotificationManager].
 */
internal object DalbebexNotificationManagerDefinition : Function2<Scope, ParametersHolder, DalbebexNotificationManager> {
  /**
   * Arguments are positional and each scope.get() infers its type from the parameter in the same
   * slot, so constructor changes need no edit here unless a new parameter type has no definition.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): DalbebexNotificationManager =
      DalbebexNotificationManager(
          scope.androidApplication(),
          scope.get(),
          scope.get(),
          scope.get(),
          scope.get(),
          scope.get(),
          scope.get(),
          scope.get(),
          scope.get()
      )
}
