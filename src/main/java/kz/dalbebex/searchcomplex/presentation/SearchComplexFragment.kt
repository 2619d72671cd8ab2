/*
 * Drives a search filter form whose state lives in SearchComplexViewModel, which the fragment
 * reaches through two views of the same object: a LiveData provider it observes and a controller
 * it calls on user actions. onViewCreated must run setupToolbar, initViews and then setObservers,
 * because the observer callbacks touch lateinit views that initViews assigns. Form lists from the
 * view model and from ValueSelectionSharedViewModel both replace the adapter's data. Navigation
 * events either open bottom sheets or replace the container with full screens. Applying the filter
 * sets RESULT_OK and finishes the activity.
 */
package kz.dalbebex.searchcomplex.presentation

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.common.presentation.views.ErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.extensions.gone
import kz.dalbebex.searchcomplex.presentation.adapter.SearchComplexFilterAdapter
import kz.dalbebex.searchcomplex.presentation.distinctrange.DistinctRangeRouter
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.model.SearchResultsTotalCount
import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionRouter
import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionSharedViewModel
import kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection.RegionSelectionRouter
import kz.dalbebex.searchcomplex.presentation.selectionfragment.selectlist.SelectListRouter
import kz.dalbebex.searchcomplex.presentation.selectionfragment.singleselect.SingleSelectRouter
import kz.dalbebex.ui.bottomsheet.result.BottomSheetResultFragmentRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.utils.state.ProgressState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SearchComplexFragment : BaseDalbebexFragment(R.layout.fragment_search_complex), RetryButtonListener {

    /**
     * Koin's viewModel() scopes this instance to the fragment, while sharedViewModel() below is
     * scoped to the host activity, so the selection screens opened from here can reach the same
     * shared instance.
     */
    private val searchComplexViewModel: SearchComplexViewModel by viewModel()
    private val valueSelectionSharedViewModel: ValueSelectionSharedViewModel by sharedViewModel()
    private val bottomSheetResultFragmentRouter: BottomSheetResultFragmentRouter by inject()
    private val valueSelectionRouter: ValueSelectionRouter by inject()
    private val singleSelectRouter: SingleSelectRouter by inject()
    private val distinctRangeRouter: DistinctRangeRouter by inject()
    private val selectListRouter: SelectListRouter by inject()
    private val regionSelectionRouter: RegionSelectionRouter by inject()
    /**
     * The adapter is resolved lazily on first access in initViews and receives this fragment's
     * view model as a Koin parameter.
     */
    private val searchComplexFilterAdapter: SearchComplexFilterAdapter by inject {
        parametersOf(
            searchComplexViewModel
        )
    }
    /**
     * The last created sheet of each kind is kept so a repeated navigation event can check whether
     * that sheet is still on screen before creating another one.
     */
    private var valueSelectionDialog: BottomSheetDialogFragment? = null
    private var singleSelectDialog: BottomSheetDialogFragment? = null
    private var distinctRangeDialog: BottomSheetDialogFragment? = null

    private lateinit var searchFormLoadingProgressBar: ProgressBar
    private lateinit var topProgressBar: SmoothProgressBar
    private lateinit var searchFilterListRecyclerView: RecyclerView
    private lateinit var applyFilterButton: Button
    private lateinit var errorViewGroup: ErrorViewGroup

    /**
     * Read once from the fragment arguments; no arguments or no such key yields false.
     */
    private val isFromMap: Boolean by lazy {
        arguments?.getBoolean("is_from_map") ?: false
    }

    /**
     * Both this and the controller below are the same view model typed as narrower contract
     * interfaces.
     */
    private val searchComplexLiveDataProvider: SearchComplexContract.LiveDataProvider
            by lazy { searchComplexViewModel }

    private val searchComplexController: SearchComplexContract.Controller by lazy { searchComplexViewModel }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view)
        initViews(view)
        setObservers()
    }

    override fun onRetryButtonClicked() {
        searchComplexController.onRetry()
    }

    private fun setupToolbar(view: View) {
        with(view.findViewById<Toolbar>(R.id.fragment_search_complex_toolbar)) {
            // The activity is finished first and the controller is told afterwards.
            setNavigationOnClickListener {
                closeScreenWithAnimation()
                searchComplexController.onCloseButtonClicked()
            }
            inflateMenu(R.menu.fragment_search_complex_menu)
            // The listener does not check which item was tapped, so any menu item clears the
            // filter; returning true marks the click as handled.
            setOnMenuItemClickListener {
                searchComplexController.onClearFilter()
                true
            }
        }
    }

    private fun initViews(view: View) {
        searchFormLoadingProgressBar = view.findViewById(R.id.fragment_search_complex_progress_bar)
        topProgressBar = view.findViewById(R.id.fragment_search_complex_top_progress_bar)

        searchFilterListRecyclerView =
            view.findViewById(R.id.fragment_search_complex_filter_fields_recycler_view)
        searchFilterListRecyclerView.adapter = searchComplexFilterAdapter
        searchFilterListRecyclerView.addItemDecoration(ComplexFilterItemDecoration(searchFilterListRecyclerView.context))
        searchFilterListRecyclerView.layoutManager = LinearLayoutManager(
            searchFilterListRecyclerView.context,
            LinearLayoutManager.VERTICAL,
            false
        )

        applyFilterButton = view.findViewById(R.id.fragment_search_complex_apply_filter_button)
        applyFilterButton.setOnClickListener { onApplyFilterButtonClick() }

        errorViewGroup = view.findViewById(R.id.fragment_search_complex_error_view_group)
        errorViewGroup.setRetryButtonClickListener(this)
    }

    private fun setObservers() {
        // Every observation is bound to viewLifecycleOwner, so it ends with the view and is
        // registered again when the view is recreated.
        with(searchComplexLiveDataProvider) {
            getSearchFormLiveData().observeNonNull(viewLifecycleOwner, ::onDataLoaded)
            getLoadingProgressLiveData().observeOnce(viewLifecycleOwner, ::setLoadingProgress)
            getErrorLiveData().observeOnce(viewLifecycleOwner) { onError() }
            getNavigationLiveData().observeOnce(viewLifecycleOwner, ::onNavigate)
            getSearchResultsTotalLiveData().observeNonNull(viewLifecycleOwner, ::handleSearchResultsTotalCount)
            getComplexFilterProgressLiveData().observeOnce(viewLifecycleOwner, ::onComplexFilterProgressChanged)
            getSnackBarLiveData().observeOnce(viewLifecycleOwner, ::handleSnackBarData)
        }
        // Values picked in the selection sheets come back through the shared view model and only
        // refresh the adapter, leaving error and list visibility unchanged.
        valueSelectionSharedViewModel.searchFormItemsLiveData.observeNonNull(viewLifecycleOwner, ::onValuesSelected)
    }

    /**
     * Undoes both onError and the Loading state by hiding the error and bringing back the list and
     * the apply button.
     */
    private fun onDataLoaded(list: List<SearchFormItemData>) {
        hideError()
        showFilterViews()
        searchComplexFilterAdapter.updateData(list)
    }

    private fun onValuesSelected(searchFormData: List<SearchFormItemData>) {
        searchComplexFilterAdapter.updateData(searchFormData)
    }

    private fun onError() {
        hideFilterViews()
        showError()
    }

    private fun showError() {
        errorViewGroup.show()
    }

    private fun hideError() {
        errorViewGroup.gone()
    }

    private fun showFilterViews() {
        searchFilterListRecyclerView.show()
        applyFilterButton.show()
    }

    private fun hideFilterViews() {
        searchFilterListRecyclerView.gone()
        applyFilterButton.gone()
    }

    /**
     * Loading hides both the list and the error so only the spinner is visible. Done hides only
     * the spinner, so the list returns only through onDataLoaded and the error view only through
     * onError.
     */
    private fun setLoadingProgress(progressState: ProgressState) {
        when (progressState) {
            is ProgressState.Loading -> {
                searchFormLoadingProgressBar.show()
                hideFilterViews()
                hideError()
            }
            is ProgressState.Done -> {
                searchFormLoadingProgressBar.hide()
            }
        }
    }

    private fun onNavigate(navigation: Navigation) {
        when (navigation) {
            is Navigation.Selection -> navigateToValueSelectionScreen(navigation)
            is Navigation.RegionSelection -> navigateToRegionSelectionScreen(navigation)
            is Navigation.ApplyFilter -> navigateToSearchResults()
            is Navigation.CheckableFormInfo -> navigateToInfoDialog(navigation)
            is Navigation.SingleSelect -> navigateToSingleSelectScreen(navigation)
            is Navigation.DistinctRangeForm -> navigateToDistinctRangeFormScreen(navigation)
            is Navigation.SelectList -> navigateToSelectListScreen(navigation)
        }
    }

    private fun handleSearchResultsTotalCount(
            searchResultsTotalCount: SearchResultsTotalCount
    ) {
        applyFilterButton.text = getApplyFilterButtonText(searchResultsTotalCount)
    }


    /**
     * The count picks the plural form and countText fills the format argument; with English rules
     * a count of 1 selects the "one" form and 5 selects "other", each showing the supplied text.
     */
    private fun getApplyFilterButtonText(
            totalCount: SearchResultsTotalCount
    ): String {
        return resources.getQuantityString(
            R.plurals.search_advert_count_fmt,
            totalCount.count,
            totalCount.countText
        )
    }

    /**
     * Loading makes the bar visible before starting its animation; Done hides it and then stops
     * the animation.
     */
    private fun onComplexFilterProgressChanged(progressState: ProgressState) {
        when(progressState) {
            ProgressState.Loading -> {
                topProgressBar.setVisible()
                topProgressBar.progressiveStart()
            }
            ProgressState.Done -> {
                topProgressBar.setGone()
                topProgressBar.progressiveStop()
            }
        }
    }

    private fun onApplyFilterButtonClick() {
        // The origin flag is passed so the controller can act on whether the screen was opened
        // from the map.
        searchComplexController.onApplyFilterButtonClick(isFromMap)
    }

    private fun navigateToValueSelectionScreen(
            navigation: Navigation.Selection
    ) {
        // Avoid stacking a second bottom sheet over one already on screen
        if (isDialogShowing(valueSelectionDialog)) {
            return
        }
        // The router's result must be a BottomSheetDialogFragment or null, otherwise the cast
        // throws. This sheet and the single-select sheet share the same fragment manager tag.
        valueSelectionDialog = valueSelectionRouter.createFragment(
            navigation.selectableLabel,
            navigation.selectableName
        ) as BottomSheetDialogFragment?

        valueSelectionDialog?.show(parentFragmentManager, "selection_bottom_sheet_tag")
    }

    /**
     * A null fragment, or one whose dialog has not been created yet, counts as not showing; on the
     * first event valueSelectionDialog is null, so this returns false and a sheet is created.
     */
    private fun isDialogShowing(dialogFragment: DialogFragment?): Boolean {
        return dialogFragment?.dialog?.isShowing ?: false
    }

    private fun navigateToRegionSelectionScreen(
            navigation: Navigation.RegionSelection
    ) {
        // The form is replaced inside search_complex_container and the transaction is put on the
        // back stack under navigationName, so Back returns to the form.
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.search_complex_container,
                regionSelectionRouter.createFragment(
                    navigation.selectableLabel,
                    navigation.selectableName
                ),
                navigation.navigationName
            )
            .addToBackStack(navigation.navigationName)
            .commit()
    }

    private fun navigateToSearchResults() {
        // The result is set before finish so the calling activity receives RESULT_OK.
        activity?.setResult(Activity.RESULT_OK)
        closeScreenWithAnimation()
    }

    private fun closeScreenWithAnimation() {
        activity?.let {
            it.finish()
            // Called after finish so the slide-down animations apply to the activity's exit.
            it.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
        }
    }

    private fun navigateToInfoDialog(navigation: Navigation.CheckableFormInfo) {
        // The info sheet is not stored and is shown with no tag, so no showing check is made for
        // it.
        bottomSheetResultFragmentRouter.createFragment(
            navigation.title,
            navigation.info,
            icon = R.drawable.ic_question_in_circle
        ).show(parentFragmentManager, null)
    }

    private fun navigateToSingleSelectScreen(
            navigation: Navigation.SingleSelect
    ) {
        // Same guard as the value selection sheet, using the single-select sheet reference.
        if (isDialogShowing(singleSelectDialog)) {
            return
        }
        singleSelectDialog = singleSelectRouter.createFragment(
            navigation.selectableLabel,
            navigation.selectableName
        ) as BottomSheetDialogFragment?

        singleSelectDialog?.show(parentFragmentManager, "selection_bottom_sheet_tag")
    }

    private fun navigateToDistinctRangeFormScreen(
            navigation: Navigation.DistinctRangeForm
    ) {
        if (isDialogShowing(distinctRangeDialog)) {
            return
        }
        // Built from the label alone and shown under its own tag, unlike the two selection sheets.
        distinctRangeDialog = distinctRangeRouter.createFragment(
            navigation.label
        ) as BottomSheetDialogFragment?

        distinctRangeDialog?.show(parentFragmentManager, "distinct_range_bottom_sheet")
    }

    private fun navigateToSelectListScreen(navigation: Navigation.SelectList) {
        // Works like region selection but also passes selectableSearch to the list screen.
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.search_complex_container,
                selectListRouter.createFragment(
                    navigation.selectableLabel,
                    navigation.selectableName,
                    navigation.selectableSearch
                ),
                navigation.navigationName
            )
            .addToBackStack(navigation.navigationName)
            .commit()
    }

    private fun handleSnackBarData(snackBarData: SnackBarData) {
        // Only single-line snack bar data is shown; any other SnackBarData type is ignored.
        // requireActivity throws if the fragment is no longer attached.
        if (snackBarData is SingleLineSnackBarData) {
            customSnackBar(
                requireActivity(),
                snackBarData.duration,
                snackBarData.theme
            ) {
                title { text = snackBarData.title }
                icon { res = snackBarData.iconRes }
            }.show()
        }
    }

}
