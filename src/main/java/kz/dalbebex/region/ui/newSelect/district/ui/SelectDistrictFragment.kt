/*
 * Shows a city's districts in a list, lets the user pick regions and hands the result back to the
 * hosting activity. City id, name and any earlier selection come from the arguments bundle; the
 * view model is built from the id and name, and the same object is cast to the LiveDataProvider,
 * the Controller and the adapter callback. onViewCreated wires the views, observers and
 * child-fragment listeners before it calls controller.onStart, so the first emissions reach views
 * that are ready. The search screen opens as a child fragment in an overlay container, and its
 * result comes back as a fragment result that is forwarded to the controller. The screen ends
 * either by asking the activity to open region selection or by finishing the activity with
 * RESULT_OK and the chosen ids.
 */
package kz.dalbebex.region.ui.newSelect.district.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.dalbebex.R
import kz.dalbebex.region.ui.newSelect.SelectRegionCallback
import kz.dalbebex.region.ui.newSelect.district.ui.adapter.SelectDistrictAdapter
import kz.dalbebex.region.ui.newSelect.district.ui.adapter.SelectDistrictAdapterCallback
import kz.dalbebex.region.ui.newSelect.district.ui.adapter.SelectDistrictItemDecoration
import kz.dalbebex.region.ui.newSelect.district.ui.model.RegionViewData
import kz.dalbebex.region.ui.newSelect.district.ui.model.SelectDistrictNavigation
import kz.dalbebex.region.ui.newSelect.search.ui.SearchRegionFragmentRouter
import kz.dalbebex.ui.OnBackPressedListener
import kz.dalbebex.utils.setDebouncedOnClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SelectDistrictFragment : Fragment(R.layout.fragment_select_district), OnBackPressedListener {

    /**
     * cityId and cityName are lazy reads of the arguments, so the view model can only be created
     * once the arguments are attached.
     */
    private val viewModel by viewModel<SelectDistrictViewModel> {
        parametersOf(
            cityId,
            cityName,
        )
    }
    /**
     * Both casts assume the view model implements these interfaces. A mismatch throws
     * ClassCastException on first access, not when the view model is built.
     */
    private val liveDataProvider by lazy { viewModel as SelectDistrictContract.LiveDataProvider }
    private val controller by lazy { viewModel as SelectDistrictContract.Controller }

    /**
     * Missing keys fall back to "", false or an empty list instead of failing. requireArguments
     * still throws if no bundle was set at all.
     */
    private val cityId: String by lazy { requireArguments().getString(CITY_ID_KEY) ?: "" }
    private val cityName: String by lazy { requireArguments().getString(CITY_NAME_KEY) ?: "" }
    private val canChangeCity: Boolean by lazy { requireArguments().getBoolean(CAN_CHANGE_CITY_KEY) }
    private val selectedParentRegionId: String by lazy {
        requireArguments().getString(SELECTED_PARENT_REGION_ID_KEY) ?: ""
    }
    private val selectedChildRegionIds: List<String> by lazy {
        requireArguments().getStringArrayList(SELECTED_CHILD_REGION_IDS_KEY) ?: emptyList()
    }

    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchTextView: TextView
    private lateinit var fragmentContainer: FrameLayout
    private lateinit var applyButton: Button

    /**
     * The view model serves as the adapter callback, so item events go straight to it without
     * passing through this fragment.
     */
    private val districtsAdapter by lazy { SelectDistrictAdapter(viewModel as SelectDistrictAdapterCallback) }
    private val searchRegionFragmentRouter: SearchRegionFragmentRouter by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Looked up on every access rather than stored. It is null when the fragment is detached or
     * the activity does not implement SelectRegionCallback.
     */
    private val callback: SelectRegionCallback?
        get() {
            return activity as? SelectRegionCallback
        }

    /**
     * The observers are registered before onStart so values the controller posts at start are
     * shown. The order of the earlier steps matters because the recycler view and the apply button
     * must exist before the observers touch them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setUpToolbar()
        setUpRecyclerView()
        observeViewModel()
        listenChildFragmentState()
        controller.onStart(
            canChangeCity = canChangeCity,
            selectedParentRegionId = selectedParentRegionId,
            selectedChildRegionIds = selectedChildRegionIds,
        )
    }

    private fun initViews(view: View) {
        toolbar = view.findViewById(R.id.fragment_select_district_toolbar)
        recyclerView = view.findViewById(R.id.fragment_select_district_list)
        searchTextView = view.findViewById(R.id.fragment_select_district_search_text_view)
        searchTextView.setOnClickListener {
            openSearchPage()
        }
        fragmentContainer = view.findViewById(R.id.fragment_select_district_fragment_container)
        applyButton = view.findViewById(R.id.fragment_select_district_apply_button)
        applyButton.setDebouncedOnClickListener {
            controller.onApplyFiltersClicked()
        }
    }

    private fun setUpToolbar() {
        // If the host is not an AppCompatActivity, the whole toolbar setup is skipped, including
        // the title.
        val appActivity = activity as? AppCompatActivity ?: return
        appActivity.setSupportActionBar(toolbar)
        appActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = cityName
        toolbar.setNavigationOnClickListener {
            appActivity.onBackPressed()
        }
    }

    private fun observeViewModel() {
        liveDataProvider.districtsLiveData.observe(viewLifecycleOwner, ::displayDistricts)
        // Only the changed position is rebound, not the whole list.
        liveDataProvider.itemToUpdateLiveData.observe(viewLifecycleOwner) { item ->
            districtsAdapter.notifyItemChanged(item)
        }
        // The snack bar and navigation streams use observeOnce, unlike the state streams, which
        // stay observed for the whole view lifecycle.
        liveDataProvider.snackBarLiveData.observeOnce(viewLifecycleOwner) { displaySnackBar(it) }
        liveDataProvider.isRegionSelectionAvailableLiveData.observe(viewLifecycleOwner) { isButtonAvailableToClick ->
            applyButton.isEnabled = isButtonAvailableToClick
        }
        liveDataProvider.navigationLiveData.observeOnce(viewLifecycleOwner, ::handleNavigation)
        liveDataProvider.indexToScrollToLiveData.observe(viewLifecycleOwner, ::handleIndexToScrollTo)
    }

    private fun displaySnackBar(errorMessage: String) {
        val colorTheme = SnackBarColorTheme.White
        val snackBar = customSnackBar(
            requireActivity(),
            SnackBarDuration.Short,
            colorTheme,
        ) {
            title {
                text = errorMessage
            }
            icon {
                res = R.drawable.ic_info_blue_filled
            }
        }
        snackBar.show()
    }

    private fun displayDistricts(domesticsElements: List<RegionViewData>) {
        districtsAdapter.submitList(domesticsElements)
    }

    private fun setUpRecyclerView() {
        // Removing the animator stops the default change animation, so notifyItemChanged rebinds a
        // row right away.
        recyclerView.itemAnimator = null
        recyclerView.adapter = districtsAdapter
        recyclerView.addItemDecoration(SelectDistrictItemDecoration(requireContext()))
    }

    private fun handleNavigation(navigation: SelectDistrictNavigation) {
        // Any other navigation subtype is ignored.
        if (navigation is SelectDistrictNavigation.SelectRegion) {
            callback?.openSelectRegionPage()
        } else if (navigation is SelectDistrictNavigation.Close) {
            // The caller reads these three extra keys. The ids are copied into an ArrayList
            // because putStringArrayListExtra requires that type.
            val intent = Intent().apply {
                putExtra("region_id", navigation.regionId)
                putExtra("region_name", navigation.regionName)
                putStringArrayListExtra(
                    "region_child_ids",
                    ArrayList(navigation.regionIds),
                )
            }
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    /**
     * Back presses are handled in this order: the search overlay is popped first, then the parent
     * back stack, and finally the activity is finished. It returns true in every branch, so the
     * press is always consumed here.
     */
    override fun onBackPressed(): Boolean {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            requireActivity().finish()
        }
        return true
    }

    private fun openSearchPage() {
        val newFragment = searchRegionFragmentRouter.createFragment(
            cityId = cityId,
            cityName = cityName,
        )
        // The search fragment is added over the list rather than replacing it. The back stack
        // entry makes the container visible through the listener below and lets onBackPressed pop
        // it.
        val actualTransaction = childFragmentManager.beginTransaction()
        actualTransaction.add(fragmentContainer.id, newFragment, null)
        actualTransaction.addToBackStack(null).commit()
    }

    private fun listenChildFragmentState() {
        // The request key and the bundle key are the same string. A result without an id is
        // dropped. The listener is tied to this fragment's lifecycle.
        childFragmentManager.setFragmentResultListener(
            "selected_district_id",
            this,
        ) { _, bundle ->
            val districtId = bundle.getString("selected_district_id") ?: return@setFragmentResultListener
            controller.onRegionChosenFromSearch(districtId)
        }
        // The container is visible only while the child back stack holds entries. After
        // openSearchPage the count is 1, so it is VISIBLE; after a pop the count is 0, so it is
        // GONE.
        childFragmentManager.addOnBackStackChangedListener {
            fragmentContainer.visibility = if (childFragmentManager.backStackEntryCount > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * SNAP_TO_START aligns the target row with the top of the list. For example, index 5 scrolls
     * until item 5 sits at the top. Nothing happens if no layout manager is set.
     */
    private fun handleIndexToScrollTo(index: Int) {
        val smoothScroller: RecyclerView.SmoothScroller =
            object : LinearSmoothScroller(requireContext()) {
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }
        smoothScroller.targetPosition = index
        recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * These are the argument keys read by the lazy properties above. Whatever builds the bundle
     * must use the same strings.
     */
    companion object {
        private const val CITY_NAME_KEY = "CITY_NAME"
        private const val CITY_ID_KEY = "CITY_ID"
        private const val CAN_CHANGE_CITY_KEY = "CAN_CHANGE_CITY"
        private const val SELECTED_PARENT_REGION_ID_KEY = "SELECTED_PARENT_REGION_ID"
        private const val SELECTED_CHILD_REGION_IDS_KEY = "SELECTED_CHILD_REGION_IDS"
    }
}
