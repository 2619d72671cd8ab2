/*
 * Hands back the same fragment it was constructed with, as a () -> Fragment.
 */
package kz.dalbebex.advert.details.presentation

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(
    private val fragment: Fragment
): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
