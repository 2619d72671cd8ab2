/*
 * Returns the fragment it was built with on every call, so that fragment can serve as a deferred
 * source of the ViewModel owner.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import androidx.fragment.app.Fragment

/**
 * Класс-обертка, возвращающий фрагмент — владельца ViewModel.
 */
internal class ViewModelFragmentProvider(
    private val thisViewModel: Fragment
) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return thisViewModel
    }
}
