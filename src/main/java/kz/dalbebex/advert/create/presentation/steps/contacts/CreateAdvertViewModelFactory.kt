/*
 * Builds, on each call, a ViewModelProvider.Factory for CreateAdvertViewModel through Koin, taking
 * the store owner from the supplied producer and the Koin scope from the given fragment, with the
 * optional qualifier and parameters passed through.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.dalbebex.advert.create.presentation.CreateAdvertViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CreateAdvertViewModelFactory(
    private val ownerProvider: Function0<ViewModelStoreOwner>,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is produced lazily at invoke time, so the producer may rely on state that only
        // exists once a factory is needed.
        val storeOwner = ownerProvider()
        // The fragment's scope, not the owner's, supplies the dependencies.
        val scope = fragment.getKoinScope()
        return getViewModelFactory(
            storeOwner,
            CreateAdvertViewModel::class,
            qualifier,
            parameters,
            null,
            scope
        )
    }
}
