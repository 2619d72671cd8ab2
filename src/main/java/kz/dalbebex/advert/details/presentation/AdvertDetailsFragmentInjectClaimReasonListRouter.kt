/*
 * Looks up a ClaimReasonListRouter in Koin per call, with the scope taken from the stored
 * callbacks at that moment and the optional qualifier and parameter producer forwarded.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.claims.presentation.router.ClaimReasonListRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AdvertDetailsFragmentInjectClaimReasonListRouter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<ClaimReasonListRouter> {
  override fun invoke(): ClaimReasonListRouter {
    var scope: Scope = callbacks.getKoinScope()
    // Koin throws if no definition matches the type and qualifier.
    return scope.get(ClaimReasonListRouter::class, qualifier, function)
  }
}
