/*
 * Obtains a PhotoGalleryRouter from Koin on each call, taking the scope from the callbacks only
 * then and passing the qualifier and parameter producer through unchanged.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.advert.gallery.presentation.view.PhotoGalleryRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AdvertDetailsFragmentInjectPhotoGalleryRouter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<PhotoGalleryRouter> {
  override fun invoke(): PhotoGalleryRouter {
    var scope: Scope = callbacks.getKoinScope()
    // When no definition matches type and qualifier, Koin throws.
    return scope.get(PhotoGalleryRouter::class, qualifier, function)
  }
}
