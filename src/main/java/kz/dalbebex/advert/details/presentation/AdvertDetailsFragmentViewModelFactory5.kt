/*
 * Creates a Koin view-model factory for ArchiveReasonsViewModel on each call, casting the
 * producer's result to a ViewModelStoreOwner, taking the fragment's Koin scope, and passing these
 * with the qualifier and parameter producer to getViewModelFactory.
 */
package kz.dalbebex.advert.details.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.dalbebex.archivereason.presentation.ArchiveReasonsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AdvertDetailsFragmentViewModelFactory5(
    private val owner: () -> Any?,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory {
    // The producer runs anew on each invoke; a null or non-owner result makes this cast throw.
    var storeOwner: ViewModelStoreOwner = owner() as ViewModelStoreOwner
    var koinScope: Scope = fragment.getKoinScope()
    return getViewModelFactory(storeOwner, ArchiveReasonsViewModel::class, qualifier, parameters, null,
        koinScope)
  }
}
