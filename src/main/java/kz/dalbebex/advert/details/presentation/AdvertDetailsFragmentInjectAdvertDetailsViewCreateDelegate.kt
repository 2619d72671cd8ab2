/*
 * Resolves an AdvertDetailsViewCreateDelegate from Koin on every call, using the scope that the
 * stored callbacks give at call time along with the optional qualifier and parameter producer.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class AdvertDetailsFragmentInjectAdvertDetailsViewCreateDelegate(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<AdvertDetailsViewCreateDelegate> {
  override fun invoke(): AdvertDetailsViewCreateDelegate {
    var scope: Scope = callbacks.getKoinScope()
    // A missing definition makes Koin throw here.
    return scope.get(AdvertDetailsViewCreateDelegate::class, qualifier, function)
  }
}
