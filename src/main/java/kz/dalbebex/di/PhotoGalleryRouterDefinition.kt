/*
 * Koin definition that constructs a PhotoGalleryRouter with no arguments, reading neither the
 * scope nor the parameters holder.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.gallery.presentation.view.PhotoGalleryRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PhotoGalleryRouterDefinition : Function2<Scope, ParametersHolder, PhotoGalleryRouter> {

    override fun invoke(p1: Scope, p2: ParametersHolder): PhotoGalleryRouter {
        return PhotoGalleryRouter()
    }
}
