/*
 * Supplies the image source selection router to Koin as a stateless definition function.
 */
package kz.albevo.message.di

import kz.albevo.imagesourceselection.presentation.ImageSourceSelectionRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Создает [ImageSourceSelectionRouter] при получении зависимости
 */
internal object ImageSourceSelectionRouterDefinition : (Scope, ParametersHolder) -> ImageSourceSelectionRouter {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ImageSourceSelectionRouter {
        // Takes nothing from the scope or the parameters, and builds a new router on each call.
        return ImageSourceSelectionRouter()
    }
}
