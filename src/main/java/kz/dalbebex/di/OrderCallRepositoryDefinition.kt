/*
 * Builds the OrderCallRepository for Koin as a DefaultOrderCallRepository, resolving its source
 * manager, exception factory and exception parser by type from the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.ordercall.data.DefaultOrderCallRepository
import kz.dalbebex.ordercall.domain.OrderCallRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrderCallRepositoryDefinition : Function2<Scope, ParametersHolder, OrderCallRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OrderCallRepository =
        DefaultOrderCallRepository(
            orderCallSourceManager = scope.get(),
            exceptionFactory = scope.get(),
            orderCallExceptionParser = scope.get()
        )
}
