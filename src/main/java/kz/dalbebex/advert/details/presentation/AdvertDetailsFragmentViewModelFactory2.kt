/*
 * Builds a Koin view-model factory for ClaimReasonListViewModel: the owner producer is called and
 * its result cast to a ViewModelStoreOwner, the fragment's Koin scope is fetched, and both go with
 * the qualifier and parameter producer into getViewModelFactory.
 */
package kz.dalbebex.advert.details.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.dalbebex.claims.presentation.ClaimReasonListViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AdvertDetailsFragmentViewModelFactory2(
    private val owner: () -> Any?,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory {
    // The cast throws if the producer returns null or an object that is not a store owner.
    var storeOwner: ViewModelStoreOwner = owner() as ViewModelStoreOwner
    var koinScope: Scope = fragment.getKoinScope()
    return getViewModelFactory(storeOwner, ClaimReasonListViewModel::class, qualifier, parameters, null, koinScope)
  }
}
