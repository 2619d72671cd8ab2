/*
 * Shows a bottom sheet that lists the values of one selectable item and lets the user apply a
 * choice. The item's label and name come from the arguments bundle. The label becomes the title,
 * and the name is passed to the fragment-scoped view model to load values, which reach the adapter
 * through the observed LiveData. On apply, the fragment's view model handles the click first. Then
 * the activity-shared view model re-reads the search form items, and the sheet is dismissed.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observeNonNull
import kz.dalbebex.R
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData
import kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter.ValueSelectionAdapter
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ValueSelectionBottomSheetFragment : ExpandedBottomSheetDialogFragment() {

    private val valueSelectionViewModel: ValueSelectionViewModel by viewModel()
    /**
     * Koin's sharedViewModel is scoped to the host activity, so observers outside this sheet see
     * the same instance after the sheet is dismissed.
     */
    private val valueSelectionSharedViewModel: ValueSelectionSharedViewModel by sharedViewModel()
    /**
     * The adapter is created lazily with the fragment's view model as its parameter, so the first
     * access in setupViewElements resolves that view model too.
     */
    private val valueSelectionAdapter: ValueSelectionAdapter by inject { parametersOf(valueSelectionViewModel) }

    private lateinit var selectableItemLabel: String
    private lateinit var selectableItemName: String

    private lateinit var valuesBottomSheetTitle: TextView
    private lateinit var applyButton: Button
    private lateinit var valuesRecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it must be in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_value_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must be read first, because setupTitle uses the label and the values
        // request uses the name.
        setupArgumentValues()
        setupViewElements(view)
        setupObservers()
    }

    private fun setupArgumentValues() {
        // A missing label or name throws here, and a missing bundle makes requireArguments throw.
        // The router always supplies both.
        selectableItemLabel = requireArguments().getString(SELECTABLE_ITEMS_LABEL)
                ?: throw IllegalArgumentException()
        selectableItemName = requireArguments().getString(SELECTABLE_ITEMS_NAME)
                ?: throw IllegalArgumentException()
    }

    private fun setupViewElements(view: View) {
        setupTitle(view)
        applyButton = view.findViewById(R.id.fragment_value_selection_apply_button)
        applyButton.setOnClickListener {
            // The shared view model refreshes only after this call, so it reads the repository
            // after the fragment's view model has handled the apply.
            valueSelectionViewModel.onApplyButtonClicked()
            valueSelectionSharedViewModel.updateSelections()

            closeValueSelectionScreen()
        }
        valuesRecyclerView = view.findViewById(R.id.fragment_value_selection_values_recycler_view)
        valuesRecyclerView.adapter = valueSelectionAdapter
        valuesRecyclerView.addItemDecoration(ValueSelectionItemDecoration(requireContext()))
        // The load is requested before the observer is attached. This still works because LiveData
        // delivers its latest value when observation starts.
        valueSelectionViewModel.getSelectableValues(selectableItemName)
    }

    private fun setupTitle(view: View) {
        valuesBottomSheetTitle = view.findViewById(R.id.fragment_value_selection_title)
        valuesBottomSheetTitle.text = selectableItemLabel
        // Tapping the title closes the sheet without applying anything.
        valuesBottomSheetTitle.setOnClickListener { dismiss() }
    }

    private fun setupObservers() {
        valueSelectionViewModel.selectableItemsListLiveData.observeNonNull(this, ::onSelectedItemsUpdate)
    }

    private fun onSelectedItemsUpdate(selectedItems: List<ValueViewData>) {
        valueSelectionAdapter.updateData(selectedItems)
    }

    private fun closeValueSelectionScreen() {
        dismiss()
    }
}
