/*
 * Constructs LocaleContextCompat from a single dependency that the scope resolves by the
 * constructor's parameter type. The parameters are ignored.
 */
package kz.dalbebex.di

import kz.albevo.sdk.util.locale.LocaleContextCompat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocaleContextCompatDefinition : Function2<Scope, ParametersHolder, LocaleContextCompat> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = LocaleContextCompat(scope.get())
}
