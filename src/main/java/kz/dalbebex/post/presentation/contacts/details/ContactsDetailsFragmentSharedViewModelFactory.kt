/*
 * Builds the ViewModelProvider.Factory that creates ContactsDetailsViewModel through Koin. It
 * passes getViewModelFactory the store owner from the producer, the stored qualifier and parameter
 * producer, and the fragment's Koin scope.
 */
package kz.dalbebex.post.presentation.contacts.details

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ContactsDetailsFragmentSharedViewModelFactory(
    private val owner: Function0<ViewModelStoreOwner>,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?,
    private val fragment: Fragment
) :
    Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner producer is only called inside invoke, so the owner has to exist when the
        // factory is first requested, not when this object is constructed.
        val viewModelClass = ContactsDetailsViewModel::class
        // No saved-state bundle is supplied; the fragment's Koin scope resolves the view model.
        return getViewModelFactory(
            this.owner.invoke(),
            viewModelClass,
            this.qualifier,
            this.parameters,
            null,
            this.fragment.getKoinScope()
        )
    }
}
