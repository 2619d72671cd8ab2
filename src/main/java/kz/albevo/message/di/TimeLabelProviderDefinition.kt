/*
 * Supplies the TimeLabelProvider interface as a ConversationsTimeLabelProvider built on the
 * scope's LocaleRepository.
 */
package kz.albevo.message.di

import kz.albevo.message.conversations.domain.ConversationsTimeLabelProvider
import kz.albevo.message.domain.TimeLabelProvider
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object TimeLabelProviderDefinition : (Scope, ParametersHolder) -> TimeLabelProvider {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TimeLabelProvider =
        ConversationsTimeLabelProvider(
            localeRepository = scope.get<LocaleRepository>(named("locale_repository")),
        )
}
