/*
 * When invoked, builds a Koin-backed ViewModelProvider.Factory for CreateAdvertViewModel. The
 * store owner is resolved only at that moment, so this provider can be created before the fragment
 * is attached.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.dalbebex.advert.create.presentation.CreateAdvertViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Класс-обертка для создания фабрики ViewModel.
 */
internal class SharedViewModelFactoryProvider(
    private val owner: Function0<ViewModelStoreOwner>,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val thisViewModel: Fragment
) : Function0<ViewModelProvider.Factory> {

    /**
     * The owner producer is called here rather than in the constructor. The qualifier and
     * parameters are passed to Koin unchanged, and definitions are looked up in the fragment's own
     * Koin scope.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return getViewModelFactory(
            owner(),
            CreateAdvertViewModel::class,
            qualifier,
            parameters,
            scope = thisViewModel.getKoinScope()
        )
    }
}
