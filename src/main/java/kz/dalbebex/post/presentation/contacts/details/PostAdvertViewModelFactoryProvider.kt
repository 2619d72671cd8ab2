/*
 * Supplies a Koin-backed factory for PostAdvertViewModel on demand. The owner producer runs on
 * every call, while the qualifier and parameters pass through unchanged.
 */
package kz.dalbebex.post.presentation.contacts.details

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kz.dalbebex.post.presentation.PostAdvertViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PostAdvertViewModelFactoryProvider(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    /**
     * A fresh factory is built on each call and nothing is cached here. Definitions are looked up
     * in the fragment's Koin scope, not the global one.
     */
    override fun invoke(): ViewModelProvider.Factory = getViewModelFactory(
        owner(),
        PostAdvertViewModel::class,
        qualifier,
        parameters,
        null,
        fragment.getKoinScope()
    )
}
