/*
 * Koin definition that wires DefaultImageFileRepository to whatever ImageFileDataSource the scope
 * resolves, so the source can be rebound without touching the repository.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.imagefile.data.DefaultImageFileRepository
import kz.albevo.message.conversation.imagefile.data.ImageFileDataSource
import kz.albevo.message.conversation.imagefile.domain.ImageFileRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImageFileRepositoryDefinition : (Scope, ParametersHolder) -> ImageFileRepository {
    /**
     * scope.get throws if no ImageFileDataSource definition is registered.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ImageFileRepository = DefaultImageFileRepository(
        scope.get<ImageFileDataSource>()
    )
}
