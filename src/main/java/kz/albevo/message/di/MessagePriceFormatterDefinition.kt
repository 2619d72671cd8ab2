/*
 * Koin definition that forwards to a formatter-producing lambda supplied at construction. A star
 * projection lets any MessagePriceFormatter variant fit.
 */
package kz.albevo.message.di

import kz.albevo.message.common.domain.MessagePriceFormatter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MessagePriceFormatterDefinition(
    private val messagePriceFormatter: Scope.() -> MessagePriceFormatter<*>
) : Function2<Scope, ParametersHolder, MessagePriceFormatter<*>> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): MessagePriceFormatter<*> {
        // Nothing is built here, and the result is whatever the lambda returns for this scope.
        return messagePriceFormatter.invoke(scope)
    }
}
