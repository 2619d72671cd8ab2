/*
 * Hosts the favorites pager with a toolbar and tabs, and forwards host events to the page
 * currently on screen. Same-tab selection, shown and hidden calls look up the current page through
 * the adapter's getFragment. Each call is passed on only if that fragment implements the matching
 * interface; other pages are skipped. changeCurrentTab lets a child switch pages. initViews must
 * run from onViewCreated before any of these calls, since they read lateinit fields.
 */
package kz.dalbebex.favorites

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import kz.dalbebex.R
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

class FragmentHomeFavoritesAndSearch :
    BaseDalbebexFragment(R.layout.fragment_home_favorites_and_search),
    SameTabSelectionListener,
    FavoritesAndSearchListener,
    OnShownListener,
    OnHiddenListener {

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var fragmentsAdapter: FavoritesViewPagerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    /**
     * Returns early when this fragment is not attached to its activity.
     */
    override fun onSameTabSelection() {
        if (!isAdded) {
            return
        }
        // Null when the current page has not been instantiated yet, in which case nothing is
        // forwarded.
        val fragment = fragmentsAdapter.getFragment(viewPager.currentItem)
        if (fragment is SameTabSelectionListener) {
            fragment.onSameTabSelection()
        }
    }

    override fun onShown() {
        val fragment = fragmentsAdapter.getFragment(viewPager.currentItem)
        (fragment as? OnShownListener)?.onShown()
    }

    override fun onHidden() {
        val fragment = fragmentsAdapter.getFragment(viewPager.currentItem)
        (fragment as? OnHiddenListener)?.onHidden()
    }

    override fun changeCurrentTab(position: Int) {
        viewPager.currentItem = position
    }

    private fun initViews(view: View) {
        val toolbar = initToolbar(view, R.id.toolbar)
        toolbar.setTitle(getString(R.string.favorites))
        viewPager = view.findViewById(R.id.fragment_home_favs_and_search_view_pager)
        // The child fragment manager ties the pages to this fragment's lifecycle.
        fragmentsAdapter = FavoritesViewPagerAdapter(requireContext(), childFragmentManager)
        viewPager.adapter = fragmentsAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            // Each page change sends onShown to the newly selected page; the page being left gets
            // no onHidden.
            override fun onPageSelected(position: Int) {
                onShown()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        tabLayout = view.findViewById(R.id.fragment_home_favs_and_search_tab_layout)
        // Tabs take their labels from the adapter's getPageTitle and follow swipes in both
        // directions.
        tabLayout.setupWithViewPager(viewPager)
    }

}
