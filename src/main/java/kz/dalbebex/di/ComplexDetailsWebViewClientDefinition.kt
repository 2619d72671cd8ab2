/*
 * Koin definition that creates a ComplexDetailsWebViewClient around a listener handed in by
 * whoever resolves it. Nothing is taken from the scope.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.dalbebex.complex.details.presentation.ComplexDetailsWebViewClient
import kz.dalbebex.complex.details.presentation.ComplexDetailsWebViewClientListener

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexDetailsWebViewClientDefinition :
    Function2<Scope, ParametersHolder, ComplexDetailsWebViewClient> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ComplexDetailsWebViewClient {
        // Resolve with the listener as parameter 0. It is read as
        // ComplexDetailsWebViewClientListener.
        val listener = parametersHolder.elementAt<ComplexDetailsWebViewClientListener>(
            0,
            ComplexDetailsWebViewClientListener::class
        )
        return ComplexDetailsWebViewClient(listener)
    }
}
