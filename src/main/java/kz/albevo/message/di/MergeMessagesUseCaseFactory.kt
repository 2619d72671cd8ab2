/*
 * Creates a MergeMessagesUseCase backed by the MergeMessageRepository resolved from the Koin
 * scope; injection parameters are not used.
 */
package kz.albevo.message.di

import kz.albevo.message.domain.merge.MergeMessagesUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MergeMessagesUseCaseFactory : Factory<MergeMessagesUseCase>() {
    override fun create(scope: Scope, parameters: ParametersHolder): MergeMessagesUseCase {
        return MergeMessagesUseCase(
            mergeMessageRepository = scope.get(),
        )
    }
}
