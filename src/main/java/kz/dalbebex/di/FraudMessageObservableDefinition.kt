/*
 * Koin factory function that supplies an Observable of FraudMessageDialogSourceScreen values as a
 * new DefaultObservable on each invocation, so any sharing depends on how Koin registers this
 * definition.
 */
package kz.dalbebex.di

import kz.albevo.fraud.presentation.model.FraudMessageDialogSourceScreen
import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FraudMessageObservableDefinition : Function2<Scope, ParametersHolder, Observable<FraudMessageDialogSourceScreen>> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Observable<FraudMessageDialogSourceScreen> =
        DefaultObservable()
}
