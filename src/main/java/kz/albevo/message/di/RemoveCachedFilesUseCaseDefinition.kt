/*
 * Koin definition that assembles DefaultRemoveCachedFilesUseCase from three repositories resolved
 * from the scope: local messages, audio record files and local files.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.audiorecord.domain.repository.AudioRecordFileRepository
import kz.albevo.message.data.DefaultRemoveCachedFilesUseCase
import kz.albevo.message.domain.LocalFilesRepository
import kz.albevo.message.domain.LocalMessagesRepository
import kz.albevo.message.domain.RemoveCachedFilesUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RemoveCachedFilesUseCaseDefinition : (Scope, ParametersHolder) -> RemoveCachedFilesUseCase {
    /**
     * Arguments are positional, so their order must match the constructor; any missing definition
     * throws before the use case is built.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RemoveCachedFilesUseCase =
        DefaultRemoveCachedFilesUseCase(
            scope.get<LocalMessagesRepository>(),
            scope.get<AudioRecordFileRepository>(),
            scope.get<LocalFilesRepository>()
        )
}
