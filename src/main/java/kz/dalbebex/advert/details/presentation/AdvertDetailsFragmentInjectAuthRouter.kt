/*
 * Resolves an AuthRouter through Koin on each invocation, reading the scope from the held
 * callbacks at call time and forwarding the optional qualifier and parameters.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.albevo.authentication.presentation.AuthRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AdvertDetailsFragmentInjectAuthRouter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<AuthRouter> {
  override fun invoke(): AuthRouter {
    var scope: Scope = callbacks.getKoinScope()
    // Koin throws when no matching definition exists.
    return scope.get(AuthRouter::class, qualifier, function)
  }
}
