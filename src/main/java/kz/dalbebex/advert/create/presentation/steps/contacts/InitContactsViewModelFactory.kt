/*
 * Builds, on each call, a ViewModelProvider.Factory for PostContactsRedesignedViewModel through
 * Koin, pairing the store owner from the supplied producer with the Koin scope of the given
 * fragment and passing the optional qualifier and parameters through.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.albevo.postadvert.presentation.PostContactsRedesignedViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InitContactsViewModelFactory(
    private val ownerProvider: Function0<ViewModelStoreOwner>,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The producer runs at invoke time, so a different owner can be returned per request.
        val storeOwner = ownerProvider()
        // The dependency scope comes from the fragment even when the store belongs to another
        // owner.
        val scope = fragment.getKoinScope()
        return getViewModelFactory(
            storeOwner,
            PostContactsRedesignedViewModel::class,
            qualifier,
            parameters,
            null,
            scope
        )
    }
}
