/*
 * Returns the given fragment's host activity each time it is invoked. requireActivity throws
 * IllegalStateException while the fragment is not attached.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Класс-обертка для создания владельца ViewModel.
 */
internal class SharedViewModelActivityProvider(
    private val thisViewModel: Fragment
) : Function0<FragmentActivity> {

    override fun invoke(): FragmentActivity {
        return thisViewModel.requireActivity()
    }
}
