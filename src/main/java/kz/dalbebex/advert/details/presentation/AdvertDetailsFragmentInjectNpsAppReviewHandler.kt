/*
 * Resolves an NpsAppReviewHandler through Koin each time it is invoked, reading the scope from the
 * callbacks at call time and forwarding qualifier and parameters.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.albevo.nps.presentation.NpsAppReviewHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AdvertDetailsFragmentInjectNpsAppReviewHandler(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<NpsAppReviewHandler> {
  override fun invoke(): NpsAppReviewHandler {
    var scope: Scope = callbacks.getKoinScope()
    // A missing definition for this type and qualifier makes Koin throw.
    return scope.get(NpsAppReviewHandler::class, qualifier, function)
  }
}
