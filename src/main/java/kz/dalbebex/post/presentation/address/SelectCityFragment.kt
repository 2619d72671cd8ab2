/*
 * Shows a searchable list of region items whose content comes from SelectCityViewModel's uiState,
 * and sends each change of the search text into the view model's query channel. Navigation events
 * from the view model either replace the post-advert container with the address form fragment, or
 * pop the back stack and finish the activity when there is nothing to pop. PostAdvertViewModel is
 * shared with the activity to toggle the action bar and navigation icon and to report back
 * presses. In onViewCreated the views are bound first, then observers are attached, and only then
 * is onStart called.
 */
package kz.dalbebex.post.presentation.address

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.util.extension.view.hideKeyboard
import kz.dalbebex.R
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.domain.model.SelectCityUiState
import kz.dalbebex.post.presentation.PostAdvertScreen
import kz.dalbebex.post.presentation.PostAdvertViewModel
import kz.dalbebex.post.presentation.model.Navigation
import kz.dalbebex.region.ui.select.RegionItemAdapter
import kz.dalbebex.region.ui.select.RegionItemDecoration
import kz.dalbebex.ui.widget.textfield.OutlinedEditText
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.setDebouncedOnClickListener
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf

internal class SelectCityFragment : Fragment(R.layout.fragment_select_city),
                                    RetryButtonListener, PostAdvertScreen {
    /**
     * The parameters lambda reads the argument getters below, so the view model is built from
     * whatever arguments the fragment holds when it is first accessed.
     */
    private val viewModel: SelectCityViewModel by stateViewModel {
        parametersOf(parentId, postAdvertOrigin, isFromAddress, source)
    }
    /**
     * Activity-scoped instance, so action bar and navigation icon changes made here affect the
     * whole post-advert flow.
     */
    private val postAdvertViewModel: PostAdvertViewModel by sharedViewModel()
    private val addressFormRouter: AddressFormRouter by inject()

    /**
     * Assigned in setupList, which runs before observeViewModel, so updateUiState never touches it
     * uninitialised.
     */
    private lateinit var regionItemAdapter: RegionItemAdapter

    /**
     * View references are nullable and cleared in onDestroyView so the fragment does not hold a
     * destroyed view hierarchy.
     */
    private var titleView: TextView? = null
    private var backIcon: ImageView? = null
    private var searchView: OutlinedEditText? = null
    private var recyclerView: RecyclerView? = null
    private var skipRegionButton: Button? = null
    private var progressBar: ProgressBar? = null
    private var errorViewGroup: DefaultErrorViewGroup? = null

    /**
     * Replaced by currentVisibleScreenName emissions and exposed through screenName.
     */
    private var currentScreenName = "region"

    private val parentId: String? get() = arguments?.getString("parent_id")

    private val postAdvertOrigin: PostAdvertOrigin?
        get() {
            return arguments?.getSerializable("post_advert_origin") as? PostAdvertOrigin
        }

    /**
     * Defaults to false when the argument or the whole bundle is missing.
     */
    private val isFromAddress: Boolean get() = arguments?.getBoolean("is_from_address") ?: false

    private val source: String? get() = arguments?.getString("source")

    override val screenName: String get() = currentScreenName

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with this fragment as lifecycle owner and enabled from the start, so while
        // the fragment is started every system back press goes to the view model instead of the
        // default handling.
        requireActivity().onBackPressedDispatcher
            .addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onSystemBackPressed()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupHeader(view)
        setupList(view)
        initViews(view)

        observeViewModel()

        viewModel.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter is detached first because regionItemAdapter lives as long as the fragment,
        // not the view.
        recyclerView?.adapter = null

        recyclerView = null
        titleView = null
        backIcon = null
        searchView = null
        progressBar = null
        errorViewGroup = null
        skipRegionButton = null
    }

    override fun onRetryButtonClicked() {
        viewModel.loadInitialList()
    }

    private fun setupList(view: View) {
        regionItemAdapter = RegionItemAdapter(layoutInflater, viewModel)

        recyclerView = view.findViewById(R.id.fragment_select_city_list)

        recyclerView?.addItemDecoration(RegionItemDecoration(requireContext()))
        recyclerView?.adapter = regionItemAdapter
    }

    private fun setupHeader(view: View) {
        titleView = view.findViewById(R.id.fragment_select_city_title)

        backIcon = view.findViewById(R.id.fragment_select_city_back_icon)
        // Restores the action bar that initViews hid for the address flow before popping.
        backIcon?.setDebouncedOnClickListener {
            viewModel.onCustomBackIconPressed()

            postAdvertViewModel.setActionBarVisibility(true)
            parentFragmentManager.popBackStack()
        }

        searchView = view.findViewById(R.id.fragment_select_city_search_view)
        val clearQuery = view.findViewById<View>(R.id.fragment_select_city_clear_query)
        clearQuery.setOnClickListener {
            searchView?.setText("")
        }
        // Fires for programmatic changes too, so clearing the field also sends an empty query; the
        // result of trySend is ignored.
        searchView?.doAfterTextChanged { editable ->
            val query = editable?.toString().orEmpty()
            // INVISIBLE rather than GONE keeps the field's layout from shifting.
            clearQuery.visibility = if (query.isEmpty()) View.INVISIBLE else View.VISIBLE
            viewModel.query.trySend(query)
        }
    }

    private fun initViews(view: View) {
        skipRegionButton = view.findViewById(R.id.fragment_select_city_skip_region_button)
        progressBar = view.findViewById(R.id.fragment_select_city_progress_bar)
        errorViewGroup = view.findViewById(R.id.fragment_select_city_error_view_group)
        errorViewGroup?.setRetryButtonClickListener(this)

        // Only the address flow hides the activity action bar and relies on the in-screen back
        // icon instead.
        if (isFromAddress) {
            postAdvertViewModel.setActionBarVisibility(false)
            backIcon?.setVisible()
        }
    }

    private fun observeViewModel() {
        viewModel.uiState.observe(viewLifecycleOwner) { uiState -> updateUiState(uiState) }

        // After an item is picked the search is reset; setText("") goes through
        // doAfterTextChanged, so the view model also receives an empty query.
        viewModel.itemClickedEvent.observe(viewLifecycleOwner, EventObserver {
            searchView?.run {
                setText("")
                clearFocus()
                hideKeyboard()
            }
        })

        viewModel.navigation.observeOnce(viewLifecycleOwner) { navigation ->
            handleNavigation(navigation)
        }

        viewModel.progressVisibility.observe(viewLifecycleOwner) { showProgress ->
            progressBar?.visibility = if (showProgress) View.VISIBLE else View.GONE
        }

        viewModel.errorVisibility.observe(viewLifecycleOwner) { showError ->
            errorViewGroup?.visibility = if (showError) View.VISIBLE else View.GONE
        }

        viewModel.backPressedScreenName.observe(viewLifecycleOwner) { screenName ->
            postAdvertViewModel.onBackPressed(screenName, false)
        }

        viewModel.currentVisibleScreenName.observe(viewLifecycleOwner) { screenName ->
            currentScreenName = screenName
        }
    }

    private fun handleNavigation(navigation: Navigation) {
        when (navigation) {
            is Navigation.Forward -> {
                navigateForward()
            }
            Navigation.Backward -> {
                // With an empty back stack this screen is the first one, so the activity is closed
                // instead.
                if (parentFragmentManager.backStackEntryCount > 0) {
                    postAdvertViewModel.setActionBarVisibility(true)
                    parentFragmentManager.popBackStack()
                } else {
                    requireActivity().finish()
                }
            }
        }
    }

    private fun navigateForward() {
        // The returned object is cast to Fragment below; a non-Fragment result would throw
        // ClassCastException.
        val fragment = addressFormRouter.createFragment(postAdvertOrigin)

        postAdvertViewModel.setNavigationIconVisibility(true)
        postAdvertViewModel.onNextClicked()

        // The four animations cover enter and exit going forward, then enter and exit when popping
        // back; addToBackStack lets a back press return here.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right,
            )
            .replace(R.id.activity_post_advert_container, fragment as Fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun updateUiState(uiState: SelectCityUiState) {
        // Outside the address flow the navigation icon is the inverse of the current location
        // flag: isCurrentLocationVisible true hides it.
        if (!isFromAddress) {
            postAdvertViewModel.setNavigationIconVisibility(!uiState.isCurrentLocationVisible)
        }

        // Each new state hides progress and error and shows the list; the separate visibility
        // observers can show them again afterwards.
        progressBar?.setGone()
        errorViewGroup?.setGone()
        recyclerView?.setVisible()

        titleView?.setText(uiState.title)
        searchView?.setHint(uiState.searchHint)

        // The listener is replaced on every state so a click uses the latest skip item; when that
        // item is null the click does nothing.
        skipRegionButton?.setOnClickListener {
            uiState.regionSkipItem?.let(viewModel::onRegionSkipClicked)
        }

        if (uiState.regionSkipItem == null) {
            skipRegionButton?.setGone()
        } else {
            skipRegionButton?.setText(uiState.regionSkipItem.textStringRes)
            skipRegionButton?.setVisible()
        }

        // The scroll runs after the diff is committed, so a new result list, for example after a
        // search, starts at its first item.
        regionItemAdapter.submitList(uiState.regionItems) {
            recyclerView?.scrollToPosition(0)
        }
    }
}
