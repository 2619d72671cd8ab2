/*
 * Builds, on each call, a ViewModelProvider.Factory that resolves CreateAdvertContactsViewModel
 * through Koin, combining the store owner from the supplied producer with the Koin scope of the
 * given fragment.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ContactsViewModelFactory(
    private val ownerProvider: Function0<ViewModelStoreOwner>,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The producer is called on every invoke rather than at construction, so the owner is
        // looked up only when a factory is requested.
        val storeOwner = ownerProvider()
        // Dependencies come from the fragment's scope, which may differ from the store owner.
        val scope = fragment.getKoinScope()
        return getViewModelFactory(
            storeOwner,
            CreateAdvertContactsViewModel::class,
            qualifier,
            parameters,
            null,
            scope
        )
    }
}
