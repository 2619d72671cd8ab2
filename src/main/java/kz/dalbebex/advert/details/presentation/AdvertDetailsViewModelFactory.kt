/*
 * Lazily builds a Koin ViewModelProvider.Factory for AdvertDetailsViewModel, using the Koin scope
 * of the given fragment.
 */
package kz.dalbebex.advert.details.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AdvertDetailsViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment
): () -> ViewModelProvider.Factory {
    /**
     * The owner lambda is called on every invoke rather than at construction, so the owner is
     * resolved late; the qualifier and the parameters producer are passed through unchanged.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return getViewModelFactory(
            owner(),
            AdvertDetailsViewModel::class,
            qualifier,
            parameters,
            null,
            fragment.getKoinScope()
        )
    }

}
