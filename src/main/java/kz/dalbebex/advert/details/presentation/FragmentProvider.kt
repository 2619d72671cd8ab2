/*
 * Supplies a fixed fragment as a () -> Fragment producer.
 */
package kz.dalbebex.advert.details.presentation

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
