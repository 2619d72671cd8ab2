/*
 * Obtains a ClaimReasonCommentRouter from Koin each time it is called; the scope is looked up from
 * the callbacks only then, and qualifier and parameter producer go through as given.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.claims.presentation.router.ClaimReasonCommentRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AdvertDetailsFragmentInjectClaimReasonCommentRouter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<ClaimReasonCommentRouter> {
  override fun invoke(): ClaimReasonCommentRouter {
    var scope: Scope = callbacks.getKoinScope()
    // A null qualifier selects the unqualified definition; none found means Koin throws.
    return scope.get(ClaimReasonCommentRouter::class, qualifier, function)
  }
}
