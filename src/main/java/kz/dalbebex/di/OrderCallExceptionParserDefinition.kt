/*
 * Binds the OrderCallExceptionParser interface to DefaultOrderCallExceptionParser, so anything
 * asking for the interface gets this implementation.
 */
package kz.dalbebex.di

import kz.dalbebex.ordercall.data.DefaultOrderCallExceptionParser
import kz.dalbebex.ordercall.domain.OrderCallExceptionParser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrderCallExceptionParserDefinition : Function2<Scope, ParametersHolder, OrderCallExceptionParser> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OrderCallExceptionParser {
        // The single constructor argument is resolved by type from the scope.
        return DefaultOrderCallExceptionParser(scope.get())
    }
}
