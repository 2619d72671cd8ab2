/*
 * Supplies DefaultApplicationProcessResolver as the ApplicationProcessResolver, built from the
 * Android application held by the scope, so the scope must have been started with an Android
 * context.
 */
package kz.dalbebex.di

import kz.albevo.sdk.util.process.ApplicationProcessResolver
import kz.albevo.sdk.util.process.DefaultApplicationProcessResolver
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApplicationProcessResolverDefinition : Function2<Scope, ParametersHolder, ApplicationProcessResolver> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ApplicationProcessResolver = DefaultApplicationProcessResolver(applicationContext = scope.androidApplication())
}
