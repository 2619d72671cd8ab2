/*
 * Gives Koin a ParameterViewFactory built with no arguments. The scope and runtime parameters are
 * both ignored, and each invocation constructs a new factory.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.presentation.parameters.ParameterViewFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ParameterViewFactoryDefinition : Function2<Scope, ParametersHolder, ParameterViewFactory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ParameterViewFactory {
        return ParameterViewFactory()
    }
}
