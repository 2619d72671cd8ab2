/*
 * Supplies a pager with four fixed step pages, in the order parameters, photos, address and
 * contacts. The adapter records every fragment it has attached in a position-keyed map and drops
 * it when the page is destroyed. Callers can reach only the pages that are currently alive, either
 * one at a time or through forEachPage.
 */
package kz.dalbebex.advert.create.presentation.views

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import kz.dalbebex.advert.create.presentation.steps.address.CreateAdvertAddressFragment
import kz.dalbebex.advert.create.presentation.steps.contacts.CreateAdvertContactsFragment
import kz.dalbebex.advert.create.presentation.steps.parameters.CreateAdvertParametersFragment
import kz.dalbebex.advert.create.presentation.steps.photo.CreateAdvertPhotoFragment
import kz.dalbebex.api.response.CategoryParameterResponse

private const val FRAGMENT_COUNT = 4

private const val CREATE_ADVERT_PARAMETERS_POSITION = 0
private const val CREATE_ADVERT_PHOTOS_POSITION = 1
private const val CREATE_ADVERT_ADDRESS_POSITION = 2
private const val CREATE_ADVERT_CONTACTS_POSITION = 3

class CreateAdvertStepsAdapter(manager: FragmentManager,
                               private val parameters: List<CategoryParameterResponse>,
                               private val isDalbebexAgents: Boolean)
    : FragmentStatePagerAdapter(manager) {

    /**
     * Holds only live pages, because entries are added when a page is attached and removed when it
     * is destroyed.
     */
    private val registeredFragments = mutableMapOf<Int, Fragment>()

    override fun getCount(): Int = FRAGMENT_COUNT

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Super can return a fragment restored from saved state without calling getItem, so
        // registering here covers both fresh and restored pages.
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The entry is removed before the fragment is torn down, so lookups never return a
        // destroyed page.
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * Positions outside 0 to 3 throw.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        CREATE_ADVERT_PARAMETERS_POSITION -> CreateAdvertParametersFragment.newInstance(parameters)
        CREATE_ADVERT_PHOTOS_POSITION -> CreateAdvertPhotoFragment()
        CREATE_ADVERT_ADDRESS_POSITION -> CreateAdvertAddressFragment.newInstance()
        CREATE_ADVERT_CONTACTS_POSITION -> CreateAdvertContactsFragment.newInstance(isDalbebexAgents)
        else -> throw IllegalArgumentException("Unknown position:$position")
    }

    /**
     * Returns null for a page that the pager has not attached or has already destroyed.
     */
    fun getRegisteredFragment(position: Int): Fragment? = registeredFragments[position]
}

/**
 * The receiver must be a CreateAdvertStepsAdapter or the cast throws. The loop visits positions 0
 * up to count - 1 in order and skips any page that is not currently registered.
 */
inline fun FragmentStatePagerAdapter.forEachPage(action: (Fragment) -> Unit) {
    repeat(count) { index ->
        (this as CreateAdvertStepsAdapter).getRegisteredFragment(index)
            ?.let(action)
    }
}
