/*
 * Supplies the image viewer router to Koin as a stateless definition function.
 */
package kz.albevo.message.di

import kz.albevo.imageviewer.presentation.ImageViewerRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Создает [ImageViewerRouter] при получении зависимости
 */
internal object ImageViewerRouterDefinition : (Scope, ParametersHolder) -> ImageViewerRouter {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ImageViewerRouter {
        // Ignores the scope and the parameters, returning a new router on every call.
        return ImageViewerRouter()
    }
}
