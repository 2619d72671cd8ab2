package kz.albevo.koinextensions

import android.content.ComponentCallbacks
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.android.ext.android.getKoinScope
import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Позволяет получить state ViewModel через Koin по Java-классу [Class].
 */

object TorvilioStateViewModelCompat {

    @JvmOverloads
    fun <T : ViewModel> getStateViewModel(
        owner: SavedStateRegistryOwner,
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        bundle: Bundle? = null,
        parameters: (() -> ParametersHolder)? = null
    ): T {
        // The Koin extension takes a KClass, so the Java Class is converted with .kotlin before
        // delegating. The owner is an activity or a fragment, so it also keeps the view model
        // store and gives the Koin scope.
        val factory = getViewModelFactory(
            owner = owner as ViewModelStoreOwner,
            clazz = clazz.kotlin,
            qualifier = qualifier,
            parameters = parameters,
            state = bundle?.let { state -> { state } },
            scope = (owner as ComponentCallbacks).getKoinScope()
        )
        val provider = ViewModelProvider(owner, factory)
        return qualifier?.let { provider["${clazz.name}:${it.value}", clazz] } ?: provider[clazz]
    }
}
