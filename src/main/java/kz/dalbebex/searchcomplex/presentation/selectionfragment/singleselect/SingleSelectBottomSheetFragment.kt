/*
 * Shows a bottom sheet listing the values of one named selectable item and lets the user pick
 * among them. The selection state lives in a single-select view model, which both the adapter and
 * this fragment use. onViewCreated reads the label and name arguments, wires the views, asks the
 * controller to load values, and then observes two streams. A full list replaces the adapter data,
 * while a list of positions refreshes only those rows. Every dismissal calls updateSelections on
 * the activity-scoped shared view model before the dialog closes.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.singleselect

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.LazyThreadSafetyMode
import kotlin.lazy
import kz.albevo.archextension.extensions.observeNonNull
import kz.dalbebex.R
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData
import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionItemDecoration
import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionSharedViewModel
import kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter.ValueSelectionAdapter
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SingleSelectBottomSheetFragment : ExpandedBottomSheetDialogFragment() {

    private val singleSelectViewModel by viewModel<SingleSelectViewModel>()
    private val valueSelectionSharedViewModel by sharedViewModel<ValueSelectionSharedViewModel>()
    /**
     * Koin passes the same singleSelectViewModel into the adapter, so row taps and the fragment's
     * observers work on one instance; the first access here also creates that view model.
     */
    private val valueSelectionAdapter by inject<ValueSelectionAdapter>(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        parameters = { parametersOf(singleSelectViewModel) }
    )
    /**
     * Both lazies cast the same view model instance, one for reading its LiveData and one for
     * issuing commands.
     */
    private val singleSelectLiveDataProvider by lazy { singleSelectViewModel as SingleSelectContract.LiveDataProvider }
    private val singleSelectController by lazy { singleSelectViewModel as SingleSelectContract.Controller }

    private lateinit var applyButton: Button
    private lateinit var valuesBottomSheetTitle: TextView
    private lateinit var valuesRecyclerView: RecyclerView
    /**
     * Assigned in setupArgumentValues; reading either string before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectableItemLabel: String
    private lateinit var selectableItemName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_value_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be read first, because setupTitle shows the label and setupViewElements
        // passes the name to the controller.
        setupArgumentValues()
        setupViewElements(view)
        // The observers are registered after the load request; LiveData still delivers its latest
        // value on observe, so a synchronously posted list is not missed.
        setupObservers()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before super.onDismiss, so the shared view model is updated whether the sheet
        // closes by the apply button, a title tap or a system dismiss.
        valueSelectionSharedViewModel.updateSelections()
        super.onDismiss(dialog)
    }

    private fun setupArgumentValues() {
        // A missing key throws IllegalArgumentException with no message.
        selectableItemLabel = requireArguments().getString("selectable_items_label")
            ?: throw IllegalArgumentException()
        selectableItemName = requireArguments().getString("selectable_items_name")
            ?: throw IllegalArgumentException()
    }

    private fun setupViewElements(view: View) {
        setupTitle(view)
        applyButton = view.findViewById(R.id.fragment_value_selection_apply_button)
        applyButton.setOnClickListener { closeValueSelectionScreen() }
        valuesRecyclerView =
            view.findViewById(R.id.fragment_value_selection_values_recycler_view)

        valuesRecyclerView.adapter = valueSelectionAdapter
        valuesRecyclerView.addItemDecoration(ValueSelectionItemDecoration(requireContext()))

        // The results come back through selectableItemsListLiveData, not as a return value.
        singleSelectController.getSelectableValues(selectableItemName)
    }

    private fun setupTitle(view: View) {
        valuesBottomSheetTitle =
            view.findViewById(R.id.fragment_value_selection_title)
        valuesBottomSheetTitle.text = selectableItemLabel
        valuesBottomSheetTitle.setOnClickListener { dismiss() }
    }

    private fun setupObservers() {
        // The fragment itself is the lifecycle owner here, not viewLifecycleOwner.
        singleSelectLiveDataProvider.selectableItemsListLiveData.observeNonNull(this) { selectedItems ->
            onSelectedItemsUpdate(selectedItems)
        }

        singleSelectLiveDataProvider.changedSelectionPositionsLiveData.observeNonNull(this) { changedPositions ->
            onSelectionPositionsChanged(changedPositions)
        }
    }

    private fun onSelectedItemsUpdate(selectedItems: List<ValueViewData>) {
        valueSelectionAdapter.updateData(selectedItems)
    }

    private fun closeValueSelectionScreen() {
        dismiss()
    }

    private fun onSelectionPositionsChanged(changedPositions: List<Int>) {
        // Only the listed positions are refreshed; the adapter data is not replaced.
        valueSelectionAdapter.updatePartially(changedPositions)
    }
}
