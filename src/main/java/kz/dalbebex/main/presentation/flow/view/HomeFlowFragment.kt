/*
 * Hosts the home tab: a content frame whose child fragments are stacked in response to navigation
 * events, while some targets open separate activities instead. Events come from the shared
 * HomeFlowViewModel and the activity-wide view model. Each HomeFlowNavigation becomes either a
 * tagged fragment add or an activity start. Fragments are tagged with the navigation's string
 * form, so a target already present is not added twice. Back presses go first to the search result
 * screens, then pop the child back stack.
 */
package kz.dalbebex.main.presentation.flow.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.net.URI
import kz.dalbebex.R
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.dalbebex.analytics.domain.MainAdvertsAnalyticsScreen
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import kz.dalbebex.complex.results.presentation.router.ComplexListRouter
import kz.dalbebex.main.presentation.MainActivitySharedViewModel
import kz.dalbebex.main.presentation.flow.Categories
import kz.dalbebex.main.presentation.flow.ComplexDetail
import kz.dalbebex.main.presentation.flow.ComplexList
import kz.dalbebex.main.presentation.flow.Home
import kz.dalbebex.main.presentation.flow.HomeFlowNavigation
import kz.dalbebex.main.presentation.flow.RSSDetail
import kz.dalbebex.main.presentation.flow.Read
import kz.dalbebex.main.presentation.flow.viewmodel.HomeFlowViewModel
import kz.dalbebex.main.presentation.router.HomeMainRouter
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.read.presentation.ReadRouter
import kz.dalbebex.search.categories.presentation.view.SearchCategoriesRouter
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.presentation.router.SearchResultRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.EventObserver

/**
 * Tag of the first search result screen, used to prevent a second copy and to find it on back.
 */
private const val FIRST_SEARCH_RESULT_FRAGMENT_TAG = "first_search_result_fragment"
/**
 * onBackPressed acts only while the child manager holds more than this many fragments; otherwise
 * the press goes back to the caller.
 */
private const val MIN_CHILD_FRAGMENT_COUNT = 1

class HomeFlowFragment : BaseDalbebexFragment() {

    private val complexListRouter: ComplexListRouter by inject()
    private val complexDetailsRouter: ComplexDetailsRouter by inject()
    private val readRouter: ReadRouter by inject()
    private val searchCategoriesRouter: SearchCategoriesRouter by inject()

    private val homeFlowViewModel: HomeFlowViewModel by sharedViewModel()
    private val mainActivitySharedViewModel: MainActivitySharedViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_home_flow, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on a fresh start; after recreation the child manager restores the fragments it
        // already had.
        if (savedInstanceState == null) navigate(Home)
        observeViewModel()
    }

    override fun onBackPressed(): Boolean {
        // Example: the home root plus one categories screen gives size 2, so handling continues
        // below. With size 1, false is returned.
        if (childFragmentManager.fragments.size > MIN_CHILD_FRAGMENT_COUNT) {
            val searchResultSecondFragment =
                childFragmentManager.findFragmentByTag("search_result_second")
            // Its result is final even when false; the first search screen and the back stack are
            // then not tried.
            if (searchResultSecondFragment is BaseDalbebexFragment) {
                // если второй фрагмент открыт, то обработку backPressed передаем ему
                return searchResultSecondFragment.onBackPressed()
            }
            // A missing fragment, or one that is not a BaseDalbebexFragment, counts as not
            // handled.
            val searchResultFirstFragment =
                childFragmentManager.findFragmentByTag(FIRST_SEARCH_RESULT_FRAGMENT_TAG)
            // если первый фрагмент может обработать backPressed
            if ((searchResultFirstFragment as? BaseDalbebexFragment)?.onBackPressed() == true) {
                return true
            }
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    override fun getAnalyticsScreen(): AnalyticsScreen = MainAdvertsAnalyticsScreen

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The hidden flag is passed on by hand to the fragment in the content frame; nothing
        // happens when the frame is empty.
        val fragment = childFragmentManager.findFragmentById(R.id.fragment_home_flow_content_frame)
        fragment?.onHiddenChanged(hidden)
    }

    /**
     * with makes categorySelectionLiveData and navigationLiveData belong to homeFlowViewModel.
     * Every observer is bound to viewLifecycleOwner, so each is dropped with the view and added
     * again on the next onViewCreated.
     */
    private fun observeViewModel() = with(homeFlowViewModel) {
        mainActivitySharedViewModel.homeFlowDeeplinkNavigationLiveData
            .observe(viewLifecycleOwner, EventObserver { onReceiveDeeplink(it) })
        mainActivitySharedViewModel.sameTabClickLiveData
            .observe(viewLifecycleOwner, EventObserver(::handleSameTabSelection))
        categorySelectionLiveData
            .observe(viewLifecycleOwner, EventObserver(::handleCategorySelection))
        navigationLiveData.observe(viewLifecycleOwner, EventObserver(::navigate))
    }

    private fun handleCategorySelection(searchModel: SearchModel) {
        val fragmentByTag =
            childFragmentManager.findFragmentByTag(FIRST_SEARCH_RESULT_FRAGMENT_TAG)
        // Repeated selections are ignored while the first search screen exists. Otherwise it is
        // added over the current child with a back stack entry.
        if (fragmentByTag != null) {
            return
        }
        val fragment = SearchResultRouter().createFragment(searchModel, null, true)
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_home_flow_content_frame, fragment, FIRST_SEARCH_RESULT_FRAGMENT_TAG)
            .addToBackStack(null)
            .commit()
    }

    /**
     * The Unit parameter exists only so the method can be passed as a reference to EventObserver.
     */
    private fun handleSameTabSelection(notUsed: Unit) {
        getCurrentDoubleTabSelectionHandler()?.onSameTabSelection()
    }

    private fun navigate(navigation: HomeFlowNavigation) {
        // A navigation whose string matches a fragment still present is skipped by
        // addFragmentIfNecessary.
        val transactionTag = navigation.toString()
        when (navigation) {
            Home -> {
                HomeMainRouter().apply {
                    // Added without a back stack entry, so popping never removes the home screen.
                    addFragmentIfNecessary(transactionTag, false) {
                        createFragment()
                    }
                }
            }

            is Read -> startActivity(
                ReadRouter().createIntent(requireContext(), navigation.url)
            )

            is Categories -> {
                addFragmentIfNecessary(transactionTag, true) {
                    searchCategoriesRouter.createFragment(
                        page = navigation.tabIndex,
                        pageTitle = getTabTitle(navigation.tabIndex)
                    )
                }
            }

            // ComplexList's tag is the one launchComplexDetailsIntent also uses, so the two paths
            // share a single list screen.
            ComplexList -> {
                addFragmentIfNecessary(transactionTag, true) {
                    complexListRouter.createFragment()
                }
            }

            is ComplexDetail -> launchComplexDetailsIntent(navigation.url)
            is RSSDetail -> launchRSSDetailsIntent(navigation.url)
        }
    }

    /**
     * The tag is looked up before lazyFragment runs, so no fragment is built when one with that
     * tag exists.
     */
    private fun addFragmentIfNecessary(
        transactionTag: String,
        addToBackStack: Boolean,
        lazyFragment: () -> Fragment
    ) {
        val homeFragment = childFragmentManager.findFragmentByTag(transactionTag)
        if (homeFragment != null) return
        val fragment = lazyFragment()
        val transaction = childFragmentManager.beginTransaction()
            .add(R.id.fragment_home_flow_content_frame, fragment, transactionTag)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    private fun launchComplexDetailsIntent(url: String) {
        val tag = ComplexList.toString()
        var fragment = childFragmentManager
            .findFragmentByTag(tag)
        // With no list present, one is added with a back stack entry, so the list is on top once
        // the details activity closes.
        if (fragment == null) {
            fragment = complexListRouter.createFragment()
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_home_flow_content_frame, fragment, tag)
                .addToBackStack(null)
                .commit()
        }
        val screenData = complexDetailsRouter.createScreenData(url.createDeeplinkUri())
        complexDetailsRouter.createIntent(requireContext(), screenData)
            .apply {
                // Assignment replaces any flags the router set with FLAG_ACTIVITY_NEW_TASK alone.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            .let { startActivity(it) }
    }

    private fun launchRSSDetailsIntent(url: String) {
        val uri = URI.create(url)
        val rssIntent = readRouter.createIntent(requireContext(), uri)
        startActivity(rssIntent)
    }

    private fun String.createDeeplinkUri(): URI {
        val uri = Uri.parse(this)
        var deeplink = "krishakzapp:/${uri.encodedPath}"
        // The question mark is appended only when a query exists.
        uri.encodedQuery?.let {
            deeplink += "?$it"
        }
        return URI.create(deeplink)
    }

    /**
     * Returns null when the frame is empty or its fragment does not implement
     * SameTabSelectionListener, and the click is then dropped.
     */
    private fun getCurrentDoubleTabSelectionHandler(): SameTabSelectionListener? {
        val fragment = childFragmentManager.findFragmentById(R.id.fragment_home_flow_content_frame)
        return fragment as? SameTabSelectionListener
    }

    /**
     * Index 0 gives the buy title and 1 the rent title. Any other index, such as 2 or -1, gets the
     * choose-category title.
     */
    private fun getTabTitle(tabIndex: Int): String {
        return when (tabIndex) {
            0 -> getString(R.string.buy)
            1 -> getString(R.string.rent_main)
            else -> getString(R.string.choose_category)
        }
    }
}
