/*
 * Builds a Koin ViewModel factory for ComplexListViewModel on demand, using the
 * ViewModelStoreOwner from ownerProducer and the given fragment's Koin scope, along with the
 * optional qualifier and parameters. ownerProducer is called again on every invoke, so the owner
 * is resolved lazily rather than at construction.
 */
package kz.dalbebex.complex.results.presentation.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.dalbebex.complex.results.presentation.ComplexListViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ComplexListViewModelFactoryProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProducer()
        val koinScope = fragment.getKoinScope()

        return getViewModelFactory<ComplexListViewModel>(
            owner,
            ComplexListViewModel::class,
            qualifier,
            parameters,
            null,
            koinScope
        )
    }
}
