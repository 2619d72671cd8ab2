package kz.albevo.koinextensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.koin.android.compat.SharedViewModelCompat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Java-callable access to activity-scoped view models from fragments.
 */
object TorvilioSharedViewModelCompat {

    // The view model is scoped to the hosting activity so it is shared between its fragments
    @JvmStatic
    @JvmOverloads
    fun <T : ViewModel> getSharedViewModel(
        fragment: Fragment,
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): T = SharedViewModelCompat.getSharedViewModel(fragment, clazz, qualifier, parameters)
}
