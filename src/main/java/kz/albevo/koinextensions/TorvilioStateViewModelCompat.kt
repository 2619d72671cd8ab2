package kz.albevo.koinextensions

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ext.android.getStateViewModel
import org.koin.core.parameter.DefinitionParameters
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
        parameters: (() -> DefinitionParameters)? = null
    ): T {
        // The Koin extension takes a KClass, so the Java Class is converted with .kotlin before
        // delegating.
        return owner.getStateViewModel(
            clazz = clazz.kotlin,
            qualifier = qualifier,
            bundle = bundle,
            parameters = parameters
        )
    }
}
