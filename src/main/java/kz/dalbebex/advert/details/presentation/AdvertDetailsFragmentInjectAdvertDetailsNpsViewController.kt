/*
 * Looks up an AdvertDetailsNpsViewController in Koin each time it is invoked, taking the scope
 * from the stored callbacks at that moment rather than when the object is built.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AdvertDetailsFragmentInjectAdvertDetailsNpsViewController(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<AdvertDetailsNpsViewController> {
  override fun invoke(): AdvertDetailsNpsViewController {
    var scope: Scope = callbacks.getKoinScope()
    // Koin throws if no definition matches the type and qualifier.
    return scope.get(AdvertDetailsNpsViewController::class, qualifier, function)
  }
}
