/*
 * Shows search categories in a tabbed pager and switches between loading, error and data views as
 * the view model's LiveData emits. The fragment reads its arguments (start page, optional parent
 * category, title) and passes the category to the view model. It then observes navigation,
 * category list, loading and error streams, and only after that calls the controller's onStart. A
 * category click goes through the adapter to the view model. The resulting navigation either hands
 * the chosen model to the shared home-flow view model or adds a router-built fragment for the
 * subcategory.
 */
package kz.dalbebex.search.categories.presentation.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import androidx.viewpager.widget.ViewPager

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.main.presentation.flow.viewmodel.HomeFlowViewModel
import kz.dalbebex.main.presentation.views.HomeMainAppBarListener
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.search.categories.presentation.CategoriesPagerAdapter
import kz.dalbebex.search.categories.presentation.SearchCategoryAdapter
import kz.dalbebex.search.categories.presentation.model.SearchCategoriesNavigation
import kz.dalbebex.search.categories.presentation.model.SearchCategoryViewData
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SearchCategoriesFragment : BaseDalbebexFragment(R.layout.fragment_search_categories),
    SameTabSelectionListener,
    RetryButtonListener {

    /**
     * The view model receives the parent category as a parameter, so the lazy category argument is
     * read when the view model is first created.
     */
    private val searchCategoriesViewModel: SearchCategoriesViewModel
            by viewModel { parametersOf(category) }
    private val homeFlowViewModel: HomeFlowViewModel by sharedViewModel()

    private val searchCategoriesRouter: SearchCategoriesRouter by inject()

    /**
     * liveDataProvider, controller and categoryClickListener are all the same view model instance,
     * each typed as one contract interface for its use site.
     */
    private val liveDataProvider: SearchCategoriesContract.LiveDataProvider by lazy {
        searchCategoriesViewModel
    }
    private val controller: SearchCategoriesContract.Controller by lazy { searchCategoriesViewModel }
    private val categoryClickListener: SearchCategoryAdapter.OnCategoryClickListener by lazy { searchCategoriesViewModel }

    /**
     * Falls back to 0 when arguments are null, and getInt also yields 0 when the key is absent.
     */
    private val selectedPageNumber: Int by lazy { arguments?.getInt("categories_page_number") ?: 0 }
    /**
     * Null marks the top-level screen, where tabs are shown and the title follows the tab
     * position. A non-null value hides the tabs and fixes the title to this category's title.
     */
    private val category: SearchCategoryViewData? by lazy {
        arguments?.getParcelable(
            "search_category"
        )
    }
    private val pageTitle: String by lazy {
        arguments?.getString("categories_page_title")
            ?: getString(R.string.choose_category)
    }

    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: TabLayout
    private lateinit var categoriesViewPager: ViewPager
    private lateinit var categoriesContainer: ViewGroup
    private lateinit var progressBar: ProgressBar
    private lateinit var errorView: ViewGroup
    private lateinit var tabContainer: ViewGroup

    private var appBarListener: HomeMainAppBarListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Stays null when the host does not implement the listener, and onAppBarShown is then
        // skipped.
        appBarListener = context as? HomeMainAppBarListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        observeViewModel()
        appBarListener?.onAppBarShown()

        // Called after the observers are attached, so the loading, error and data values it
        // triggers reach the views found in initViews.
        controller.onStart()
    }

    override fun onSameTabSelection() {
        // Pops every back stack entry, returning to the stack's root when the same tab is picked
        // again. Nothing happens if fragmentManager is null.
        fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onRetryButtonClicked() {
        controller.onRetryButtonClicked()
    }

    private fun initViews(view: View) {
        initToolbar(view)

        categoriesContainer = view.findViewById(R.id.fragment_search_categories_data_container)
        progressBar = view.findViewById(R.id.fragment_search_categories_progress_bar)
        errorView = view.findViewById(R.id.fragment_search_categories_error_view)

        categoriesViewPager = view.findViewById(R.id.fragment_search_categories_view_pager)
        tabLayout = view.findViewById(R.id.fragment_search_categories_tab_layout)
        // Tabs are built from the pager adapter, which is only set once categories arrive, so the
        // tab strip is empty until then.
        tabLayout.setupWithViewPager(categoriesViewPager)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                changeToolbarTitle(tab.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
        })
        tabContainer = view.findViewById(R.id.fragment_search_categories_tab_container)
        tabContainer.setVisible(category == null)
    }

    private fun initToolbar(view: View) {
        toolbar = initToolbar(view, R.id.toolbar).apply {
            title = pageTitle
            setNavigationIcon(R.drawable.ic_toolbar_back)
            setNavigationOnClickListener { activity?.onBackPressed() }
        }
    }

    private fun observeViewModel() = with(liveDataProvider) {
        // Navigation is read once per view, so a recreated view does not
        // re-run an old navigation event.
        getNavigationLiveData().observeOnce(viewLifecycleOwner, ::handleNavigation)
        getSearchCategoriesLiveData().observe(viewLifecycleOwner, ::handleSearchCategories)
        getIsLoadingLiveData().observe(viewLifecycleOwner, ::handleLoading)
        getErrorLiveData().observe(viewLifecycleOwner, ::handleError)
    }

    private fun handleNavigation(navigation: SearchCategoriesNavigation) {
        when (navigation) {
            is SearchCategoriesNavigation.Search -> {
                homeFlowViewModel.onCategorySelected(navigation.model)
            }
            is SearchCategoriesNavigation.Subcategory -> {
                openSubcategory(navigation.subcategory)
            }
        }
    }

    private fun openSubcategory(data: SearchCategoryViewData) {
        val subcategoriesFragment =
            searchCategoriesRouter.createFragment(
                category = data,
                pageTitle = data.title
            )

        // The new fragment is added rather than replaced, so this one stays underneath and
        // reappears on back. The last two animations run when that entry is popped.
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .add(R.id.fragment_home_flow_content_frame, subcategoriesFragment)
            .addToBackStack(null)
            .commit()
    }

    private fun handleSearchCategories(categories: List<SearchCategoryViewData>) {
        categoriesContainer.show()
        // A fresh adapter is built on every emission, and the pager then jumps to
        // selectedPageNumber. A new list therefore returns to the argument's page, not the page
        // the user had open.
        categoriesViewPager.adapter = CategoriesPagerAdapter(
            requireContext(),
            categories,
            categoryClickListener
        )
        // If selectedPageNumber is past the last page, ViewPager clamps it to the last index.
        categoriesViewPager.setCurrentItem(selectedPageNumber)
    }

    private fun handleLoading(isLoading: Boolean) {
        progressBar.setVisible(isLoading)
    }

    private fun handleError(isError: Boolean) {
        errorView.setVisible(isError)
    }

    private fun changeToolbarTitle(tabPosition: Int) {
        // On a subcategory screen the title stays the category's title whatever tab is picked. The
        // return leaves changeToolbarTitle from inside run.
        category?.run {
            toolbar.title = title
            return
        }

        // Top-level tabs: 0 is buy, 1 is rent
        toolbar.title = when (tabPosition) {
            0 -> getString(R.string.buy)
            1 -> getString(R.string.rent_main)
            else -> getString(R.string.choose_category)
        }
    }
}
