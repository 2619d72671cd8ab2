/*
 * Koin factory that builds a FileValidationUseCase limited to the file types in
 * MESSAGE_VALID_TYPES_OF_FILE.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.domain.FileValidationUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FileValidationUseCaseDefinition : Function2<Scope, ParametersHolder, FileValidationUseCase> {
    
    override fun invoke(scope: Scope, parameters: ParametersHolder): FileValidationUseCase {
        // toList() converts the constant so the use case receives it as a List.
        return FileValidationUseCase(
            validFileTypes = MESSAGE_VALID_TYPES_OF_FILE.toList()
        )
    }
}
