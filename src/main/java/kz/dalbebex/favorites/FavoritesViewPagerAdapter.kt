/*
 * Supplies the three pages of a favorites pager (adverts, complexes, searches) and keeps a
 * reference to each page's live fragment so the host can reach it. FragmentPagerAdapter calls
 * getItem only when its FragmentManager holds no fragment for a position. instantiateItem records
 * whichever fragment the superclass returns, whether new or restored, and destroyItem clears that
 * reference. getFragment therefore returns null for pages that are not attached. The position
 * constants at the bottom link getItem, the title order and the stored fields.
 */
package kz.dalbebex.favorites

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import kz.dalbebex.R
import kz.dalbebex.favorites.complex.presentation.FragmentComplexFavorites
import kz.dalbebex.favorites.presentation.AdvertFavoritesFragment

class FavoritesViewPagerAdapter(
    context: Context,
    fragmentManager: FragmentManager,
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Set in instantiateItem and cleared in destroyItem, so it is null while the page is detached.
     */
    private var favoritesFragment: Fragment? = null
    private var complexesFragment: Fragment? = null
    private var searchesFragment: Fragment? = null

    /**
     * Order must match the position constants: index 0 adverts, 1 complexes, 2 searches, read by
     * getPageTitle.
     */
    private val titles = arrayOf(
        context.resources.getString(R.string.adverts),
        context.resources.getString(R.string.complexes_favorites),
        context.resources.getString(R.string.searches)
    )

    /**
     * These new instances are not the ones kept; instantiateItem records whatever the superclass
     * actually attaches.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        FAVORITES_POSITION -> AdvertFavoritesFragment()
        COMPLEX_POSITION -> FragmentComplexFavorites()
        RECENT_SEARCH_POSITION -> FragmentSearchHistory.getInstance()
        else -> throw IllegalArgumentException("Fragment at $position is not defined")
    }

    /**
     * Storing the superclass result rather than getItem's output also captures fragments the
     * FragmentManager restored after recreation.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as? Fragment
            ?: throw IllegalStateException("Cannot instantiate item at position $position")
        setupFragment(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        when (position) {
            FAVORITES_POSITION -> favoritesFragment = null
            COMPLEX_POSITION -> complexesFragment = null
            RECENT_SEARCH_POSITION -> searchesFragment = null
        }
    }

    override fun getCount() = FRAGMENTS_COUNT

    /**
     * Throws for any position outside 0..2.
     */
    override fun getPageTitle(position: Int): String = titles[position]

    /**
     * Null for an unknown position or for a page not yet instantiated.
     */
    fun getFragment(position: Int): Fragment? = when (position) {
        FAVORITES_POSITION -> favoritesFragment
        COMPLEX_POSITION -> complexesFragment
        RECENT_SEARCH_POSITION -> searchesFragment
        else -> null
    }

    private fun setupFragment(position: Int, fragment: Fragment) {
        when (position) {
            FAVORITES_POSITION -> favoritesFragment = fragment
            COMPLEX_POSITION -> complexesFragment = fragment
            RECENT_SEARCH_POSITION -> searchesFragment = fragment
        }
    }
}

private const val FRAGMENTS_COUNT = 3

private const val FAVORITES_POSITION = 0
private const val COMPLEX_POSITION = 1
private const val RECENT_SEARCH_POSITION = 2
