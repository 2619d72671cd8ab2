/*
 * Koin definition function that builds a new ContentTypeAnalyticsMapper with no dependencies and
 * ignores both the scope and any resolution parameters.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.domain.model.ContentTypeAnalyticsMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContentTypeAnalyticsMapperDefinition : (Scope, ParametersHolder) -> ContentTypeAnalyticsMapper {
    override fun invoke(scope: Scope, it: ParametersHolder): ContentTypeAnalyticsMapper =
        ContentTypeAnalyticsMapper()
}
