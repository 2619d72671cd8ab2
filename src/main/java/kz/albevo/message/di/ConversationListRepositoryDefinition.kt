/*
 * Koin factory that builds a DefaultConversationListRepository and resolves its apiClient and auth
 * dependencies from the scope.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultConversationListRepository
import kz.albevo.message.domain.ConversationListRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConversationListRepositoryDefinition : Function2<Scope, ParametersHolder, ConversationListRepository> {
    
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConversationListRepository {
        // Named arguments tie each untyped scope.get() to its parameter, and each lookup's type is
        // inferred from that parameter.
        return DefaultConversationListRepository(
            apiClient = scope.get(),
            auth = scope.get()
        )
    }
}
