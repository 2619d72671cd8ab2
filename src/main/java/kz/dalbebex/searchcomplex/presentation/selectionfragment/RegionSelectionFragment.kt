/*
 * Shows selectable values in a RecyclerView and closes itself once a selection changes. It first
 * reads two argument strings: a label for the toolbar title and a name that the view model uses to
 * load the values. The view model publishes the full list and the changed positions as LiveData.
 * The fragment feeds both into the adapter and removes its observers when the view is destroyed.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observe
import kz.dalbebex.R
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData
import kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter.ValueSelectionAdapter
import kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection.RegionSelectionViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RegionSelectionFragment : Fragment() {


    private val valueSelectionViewModel by viewModel<RegionSelectionViewModel>()
    /**
     * The view model is passed as the injection parameter, so the adapter works with the same
     * instance the fragment observes.
     */
    private val valueSelectionAdapter by inject<ValueSelectionAdapter> { parametersOf(valueSelectionViewModel) }

    private lateinit var valuesRecyclerView: RecyclerView


    /**
     * Both are set from the arguments in onViewCreated, and reading them before that throws.
     */
    private lateinit var selectableItemLabel: String
    private lateinit var selectableItemName: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_region_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must be read first, because the toolbar title and the values request use both
        // strings.
        setupArgumentValues()
        setupViewElements(view)
        setupObservers()
    }

    override fun onDestroyView() {
        removeObservers()
        super.onDestroyView()
    }

    private fun setupArgumentValues() {
        // A missing arguments bundle or a missing key fails fast with IllegalArgumentException.
        selectableItemLabel =
            arguments?.getString("selectable_items_label") ?: throw IllegalArgumentException()

        selectableItemName =
            arguments?.getString("selectable_items_name") ?: throw IllegalArgumentException()
    }

    private fun setupViewElements(view: View) {
        setupToolbar(view)
        valuesRecyclerView = view.findViewById(R.id.fragment_region_selection_recycler_view)
        valuesRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        valuesRecyclerView.adapter = valueSelectionAdapter
        // The values are requested after the adapter is attached, and the results arrive through
        // the observers set up next.
        valueSelectionViewModel.getSelectableValues(selectableItemName)
    }

    private fun setupToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.fragment_region_selection_toolbar)
        toolbar.title = selectableItemLabel
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_close_black)
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    private fun setupObservers() {
        // The fragment itself is the lifecycle owner here, so onDestroyView removes these
        // observers explicitly.
        observe(valueSelectionViewModel.selectableItemsListLiveData, this, ::onSelectedItemsUpdate)
        observe(valueSelectionViewModel.changedSelectionPositionsLiveData, this, ::onSelectionPositionsChanged)
    }

    private fun removeObservers() {
        valueSelectionViewModel.selectableItemsListLiveData.removeObservers(this)
        valueSelectionViewModel.changedSelectionPositionsLiveData.removeObservers(this)
    }

    private fun onSelectedItemsUpdate(selectedItems: List<ValueViewData>) {
        valueSelectionAdapter.updateData(selectedItems)
    }

    /**
     * Any selection change refreshes only the changed rows and then leaves the screen, so one pick
     * completes the selection.
     */
    private fun onSelectionPositionsChanged(changedPositions: List<Int>) {
        valueSelectionAdapter.updatePartially(changedPositions)

        closeValueSelectionScreen()
    }

    /**
     * Closes through the activity's back handling and does nothing if the fragment has no
     * activity.
     */
    private fun closeValueSelectionScreen() = activity?.onBackPressed()
}
