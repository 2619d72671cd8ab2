/*
 * Koin definition yielding the observable that carries ComplexListAction values. It takes no
 * dependencies or parameters.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.dalbebex.complex.results.presentation.model.ComplexListAction
import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexListActionObservableDefinition :
    Function2<Scope, ParametersHolder, Observable<ComplexListAction>> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Observable<ComplexListAction> {
        // Each call returns a new DefaultObservable. Senders and subscribers see the same one only
        // when the registration reuses the instance.
        return DefaultObservable()
    }
}
