/*
 * Koin definition for the conversation repository; invoke reads nothing from the scope, so it
 * resolves whatever else is registered.
 */
package kz.dalbebex.di

import kz.dalbebex.message.conversation.data.DefaultDalbebexConversationRepository
import kz.dalbebex.message.conversation.domain.DalbebexConversationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Binds the DalbebexConversationRepository interface to DefaultDalbebexConversationRepository, which
 * is constructed without dependencies.
 */
internal object DalbebexConversationRepositoryDefinition : Function2<Scope, ParametersHolder, DalbebexConversationRepository> {
    /**
     * Each call returns a new instance, so whether callers share repository state depends on how
     * the module registers this definition.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): DalbebexConversationRepository =
        DefaultDalbebexConversationRepository()
}
