/*
 * On each call, builds a Koin ViewModelProvider.Factory for CreateAdvertAddressViewModel from the
 * owner producer, qualifier and parameters supplied at construction.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Класс-обертка для создания фабрики ViewModel.
 */
internal class ViewModelFactoryProvider(
    private val owner: Function0<ViewModelStoreOwner>,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val thisViewModel: Fragment
) : Function0<ViewModelProvider.Factory> {

    /**
     * owner() runs only when the factory is requested, so producing the owner is deferred until
     * then. The Koin scope is taken from the fragment at this same call.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return getViewModelFactory(
            owner(),
            CreateAdvertAddressViewModel::class,
            qualifier,
            parameters,
            scope = thisViewModel.getKoinScope()
        )
    }
}
