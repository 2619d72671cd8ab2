/*
 * Hosts the favorites tab as a container whose content frame holds child screens, starting with
 * the one from HomeFavoritesAndSearchRouter. Visibility drives the child: hiding drops the
 * same-tab-click observer and calls onHidden on the current child, while showing re-adds the
 * observer and calls onShown. Same-tab clicks from the activity-wide view model reach the current
 * child if it implements SameTabSelectionListener. Back presses pop the child back stack until one
 * child fragment remains.
 */
package kz.dalbebex.main.presentation.flow.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.dalbebex.R
import kz.dalbebex.analytics.domain.FavoritesAnalyticsScreen
import kz.dalbebex.favorites.HomeFavoritesAndSearchRouter
import kz.dalbebex.favorites.OnHiddenListener
import kz.dalbebex.favorites.OnShownListener
import kz.dalbebex.main.presentation.MainActivitySharedViewModel
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.EventObserver

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * onBackPressed consumes a press only while the child manager holds more than this many fragments.
 */
private const val MIN_CHILD_FRAGMENT_COUNT = 1

class FavoritesFlowFragment : BaseDalbebexFragment(R.layout.fragment_favorites_flow) {

    private val mainActivitySharedViewModel: MainActivitySharedViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the frame only when it is empty, so after recreation the restored screen is kept.
        if (getCurrentFragmentAs<Fragment>() == null) initRootFragment()
        subscribeToDoubleTabSelectionEvent()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        when {
            hidden -> {
                unsubscribeFromDoubleTabSelectionEvent()
                getCurrentFragmentAs<OnHiddenListener>()?.onHidden()
            }
            !hidden -> {
                subscribeToDoubleTabSelectionEvent()
                getCurrentFragmentAs<OnShownListener>()?.onShown()
            }
        }
    }

    /**
     * With one child or none it returns false and leaves the press to the caller. With two
     * children the latest transaction is popped and true is returned.
     */
    override fun onBackPressed(): Boolean {
        return when {
            childFragmentManager.fragments.size <= MIN_CHILD_FRAGMENT_COUNT -> {
                false
            }
            else -> {
                childFragmentManager.popBackStack()
                true
            }
        }
    }

    override fun getAnalyticsScreen(): AnalyticsScreen {
        return FavoritesAnalyticsScreen
    }

    private fun subscribeToDoubleTabSelectionEvent() {
        // The observer is bound to viewLifecycleOwner, and removal below uses the same owner.
        mainActivitySharedViewModel.sameTabClickLiveData.observe(viewLifecycleOwner, EventObserver {
            handleSameTabSelection()
        })
    }

    /**
     * Removes every observer this view owner has on that live data, not only the one added by
     * subscribe.
     */
    private fun unsubscribeFromDoubleTabSelectionEvent() {
        mainActivitySharedViewModel.sameTabClickLiveData.removeObservers(viewLifecycleOwner)
    }

    private fun initRootFragment() {
        // The root is committed without a back stack entry, so popBackStack in onBackPressed never
        // removes it.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_favorites_flow_content_frame,
                HomeFavoritesAndSearchRouter().createFragment()
            )
            .commit()
    }

    private fun handleSameTabSelection() {
        // Does nothing when the frame is empty or its fragment does not implement
        // SameTabSelectionListener.
        getCurrentFragmentAs<SameTabSelectionListener?>()?.onSameTabSelection()
    }

    // Returns the fragment shown in the content frame if it is of type T, otherwise null
    private inline fun <reified T> getCurrentFragmentAs(): T? {
        return childFragmentManager.findFragmentById(R.id.fragment_favorites_flow_content_frame) as? T
    }

}
