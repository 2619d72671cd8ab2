/*
 * Fetches an AfterCallDialogRouter from Koin whenever invoked; the scope comes from the callbacks
 * at that point, and the qualifier and parameter producer are passed on unchanged.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.claims.presentation.router.AfterCallDialogRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AdvertDetailsFragmentInjectAfterCallDialogRouter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<AfterCallDialogRouter> {
  override fun invoke(): AfterCallDialogRouter {
    var scope: Scope = callbacks.getKoinScope()
    // If nothing is bound for this type and qualifier, Koin throws.
    return scope.get(AfterCallDialogRouter::class, qualifier, function)
  }
}
