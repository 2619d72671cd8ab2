/*
 * Koin factory that returns a new MessageJsonParser, which needs no dependencies, so the scope and
 * parameters go unused.
 */
package kz.albevo.message.di

import kz.albevo.message.data.api.MessageJsonParser

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessageJsonParserDefinition : Function2<Scope, ParametersHolder, MessageJsonParser> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): MessageJsonParser {
        return MessageJsonParser()
    }
}
