/*
 * Shows a searchable list of values for one selectable item, with the toolbar title, the ViewModel
 * parameter and the search hint taken from the fragment arguments. SelectListViewModel serves as
 * both the state source, through LiveDataProvider, and the action sink, through Controller. Typed
 * text and retry clicks go to the controller, while observed state switches visibility among the
 * progress bar, the list with search, and the error view. Picking an item closes the screen with a
 * back press.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.selectlist

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData
import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionItemDecoration
import kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter.ValueSelectionAdapter
import kz.dalbebex.ui.widget.textfield.OutlinedEditText
import kz.dalbebex.utils.state.ProgressState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class SelectListFragment : Fragment(R.layout.fragment_select_list), RetryButtonListener {

    private lateinit var searchEditText: OutlinedEditText

    private lateinit var searchContainer: ViewGroup

    private lateinit var valuesRecyclerView: RecyclerView

    private lateinit var progressBar: ProgressBar

    private lateinit var errorViewGroup: DefaultErrorViewGroup

    /**
     * The ViewModel is keyed by selectableItemName, so a missing argument passes an empty string
     * rather than null.
     */
    private val selectListViewModel by viewModel<SelectListViewModel> { parametersOf(selectableItemName) }

    /**
     * Gets the same ViewModel instance as its parameter, so adapter clicks reach the ViewModel
     * this fragment observes.
     */
    private val valueSelectionAdapter by inject<ValueSelectionAdapter> { parametersOf(selectListViewModel) }

    /**
     * A missing arguments bundle or key yields an empty title.
     */
    private val selectableItemLabel: String by lazy {
        arguments?.getString("selectable_items_label") ?: ""
    }

    private val selectableItemName: String by lazy {
        arguments?.getString("selectable_items_name") ?: ""
    }

    private val selectableItemSearch: String by lazy {
        arguments?.getString("selectable_items_search") ?: ""
    }

    /**
     * The same ViewModel is exposed through two contract types, one for observed state and one for
     * commands.
     */
    private val selectListLiveDataProvider: SelectListContract.LiveDataProvider by lazy {
        selectListViewModel
    }

    private val selectListController: SelectListContract.Controller by lazy {
        selectListViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound before observing, because LiveData that already holds a value
        // delivers it at once and the callbacks use the lateinit views.
        setupViewElements(view)
        setupObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter lives as long as the fragment, while the RecyclerView is rebuilt with each
        // view, so detaching it drops the adapter's link to the destroyed view.
        valuesRecyclerView.adapter = null
    }

    override fun onRetryButtonClicked() {
        selectListController.onRetry()
    }

    private fun setupViewElements(view: View) {
        setupToolbar(view)
        valuesRecyclerView = view.findViewById(R.id.fragment_select_list_recycler_view)
        valuesRecyclerView.adapter = valueSelectionAdapter
        // Each view creation makes a new RecyclerView, so the decoration is added once per view.
        valuesRecyclerView.addItemDecoration(ValueSelectionItemDecoration(requireContext()))
        progressBar = view.findViewById(R.id.fragment_select_list_progress_bar)
        errorViewGroup = view.findViewById(R.id.fragment_select_list_error_view_group)
        searchContainer = view.findViewById(R.id.fragment_select_list_search_container)
        searchEditText = view.findViewById(R.id.fragment_select_list_search_edit_text)
        searchEditText.hint = selectableItemSearch
        searchEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Sends the full current text on every edit, clearing included, and a null Editable
            // becomes an empty string.
            override fun afterTextChanged(s: Editable?) {
                selectListController.onSearchTextChanged(s?.toString() ?: "")
            }
        })
    }

    private fun setupToolbar(view: View) {
        view.findViewById<Toolbar>(R.id.fragment_select_list_toolbar).apply {
            title = selectableItemLabel
            setNavigationOnClickListener {
                // Does nothing if the fragment is no longer attached to an activity.
                activity?.onBackPressed()
            }
        }
    }

    private fun setupObservers() {
        with(selectListLiveDataProvider) {
            // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
            selectableItemsListUpdatedLiveData.observe(viewLifecycleOwner) { newSelectedItemsList ->
                onSelectedItemsUpdate(newSelectedItemsList)
            }

            itemSelectedLiveData.observe(viewLifecycleOwner) {
                onItemSelected()
            }

            // A plain LiveData: observeOnce only skips nulls, so every loading and done state
            // arrives, and a re-created view gets the latest one.
            loadingProgressLiveData.observeOnce(viewLifecycleOwner) { progressState ->
                setLoadingProgress(progressState)
            }

            // Also a plain LiveData, so each error arrives, and a re-created view gets the latest.
            errorLiveData.observeOnce(viewLifecycleOwner) {
                onError()
            }
        }
    }

    private fun onSelectedItemsUpdate(selectedItems: List<ValueViewData>) {
        valueSelectionAdapter.updateData(selectedItems)
        // The list and search are revealed only when data arrives, because Loading and onError
        // hide them.
        valuesRecyclerView.show()
        searchContainer.show()
    }

    private fun onItemSelected() {
        activity?.onBackPressed()
    }

    private fun setLoadingProgress(progressState: ProgressState) {
        // Loading hides everything but the bar, and Done hides only the bar. For a sequence
        // Loading, items update, Done, the list and search reappear on the update, and the bar
        // disappears on Done.
        if (progressState is ProgressState.Loading) {
            progressBar.show()
            valuesRecyclerView.gone()
            searchContainer.gone()
            errorViewGroup.gone()
        } else if (progressState is ProgressState.Done) {
            progressBar.gone()
        }
    }

    private fun onError() {
        // The progress bar is left as is here, so hiding it depends on a Done state.
        errorViewGroup.show()
        valuesRecyclerView.gone()
        searchContainer.gone()
    }
}
