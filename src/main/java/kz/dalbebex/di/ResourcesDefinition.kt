/*
 * Exposes the application's Resources to Koin, read from the Android application that Koin was
 * started with.
 */
package kz.dalbebex.di

import android.content.res.Resources
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ResourcesDefinition : Function2<Scope, ParametersHolder, Resources> {
  override fun invoke(scope: Scope, params: ParametersHolder): Resources = scope.androidApplication().resources
}
