/*
 * Supplies a Koin-backed factory for PostContactsRedesignedViewModel on demand. The owner producer
 * is invoked anew on every call, and the qualifier and parameters pass through as given.
 */
package kz.dalbebex.post.presentation.contacts.details

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.albevo.postadvert.presentation.PostContactsRedesignedViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PostContactsRedesignedViewModelFactoryProvider(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    /**
     * Each call builds a new factory with nothing kept between calls. Definitions resolve from the
     * Koin scope tied to the given fragment, not the global scope.
     */
    override fun invoke(): ViewModelProvider.Factory = getViewModelFactory(
        owner(),
        PostContactsRedesignedViewModel::class,
        qualifier,
        parameters,
        null,
        fragment.getKoinScope()
    )
}
