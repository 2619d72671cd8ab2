/*
 * Koin definition that builds the JS callback for the complex details screen. It joins a listener
 * supplied at resolve time with a ComplexDetailsJsEventMapper taken from the scope.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.dalbebex.complex.details.presentation.callback.ComplexDetailsJsCallBack
import kz.dalbebex.complex.details.presentation.callback.ComplexDetailsJsEventListener
import kz.dalbebex.complex.details.presentation.callback.DefaultComplexDetailsJsCallBack
import kz.dalbebex.complex.domain.mappers.ComplexDetailsJsEventMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexDetailsJsCallBackDefinition :
    Function2<Scope, ParametersHolder, ComplexDetailsJsCallBack> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ComplexDetailsJsCallBack {
        // The listener must be the first parameter passed when this is resolved. It is read at
        // index 0 as ComplexDetailsJsEventListener.
        val listener = parametersHolder.elementAt<ComplexDetailsJsEventListener>(
            0,
            ComplexDetailsJsEventListener::class
        )
        // Only the mapper comes from the scope, so the caller decides which listener receives the
        // events.
        return DefaultComplexDetailsJsCallBack(
            jsEventMapper = scope.get<ComplexDetailsJsEventMapper>(),
            jsEventListener = listener
        )
    }
}
