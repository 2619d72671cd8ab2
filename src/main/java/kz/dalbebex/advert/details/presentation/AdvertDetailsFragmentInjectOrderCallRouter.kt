/*
 * Looks up an OrderCallRouter in Koin per invocation; the scope comes from the stored callbacks at
 * that moment, with the optional qualifier and parameter producer forwarded.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.dalbebex.ordercall.presentation.OrderCallRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AdvertDetailsFragmentInjectOrderCallRouter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<OrderCallRouter> {
  override fun invoke(): OrderCallRouter {
    var scope: Scope = callbacks.getKoinScope()
    // Koin throws if nothing matches the type and qualifier.
    return scope.get(OrderCallRouter::class, qualifier, function)
  }
}
