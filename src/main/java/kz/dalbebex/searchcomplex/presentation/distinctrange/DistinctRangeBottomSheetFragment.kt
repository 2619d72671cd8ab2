/*
 * Shows a bottom sheet for editing a whole-number from/to range for the form item named by the
 * label argument. When the view is created, the fragment reads the label, wires up the views, asks
 * the controller to load that label's values, and then observes LiveData that pushes those values
 * into the range input. Text edits flow to the view model through the range input's listener.
 * Apply tells the controller, refreshes the shared selection view model and closes the sheet.
 */
package kz.dalbebex.searchcomplex.presentation.distinctrange

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import kz.dalbebex.R
import kz.dalbebex.customviews.labellayout.LabelLayout
import kz.dalbebex.customviews.rangeinput.RangeInput
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionSharedViewModel
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DistinctRangeBottomSheetFragment : ExpandedBottomSheetDialogFragment() {

    private val distinctRangeViewModel: DistinctRangeViewModel by viewModel()

    private val valueSelectionSharedViewModel: ValueSelectionSharedViewModel by sharedViewModel()

    /**
     * The same view model instance is exposed through both contract interfaces, so reads and
     * commands reach one shared state.
     */
    private val distinctRangeLiveDataProvider: DistinctRangeContract.LiveDataProvider by lazy {
        distinctRangeViewModel
    }

    private val distinctRangeController: DistinctRangeContract.Controller by lazy {
        distinctRangeViewModel
    }

    private lateinit var bottomSheetTitle: TextView

    private lateinit var applyButton: Button

    private lateinit var rangeInput: RangeInput

    private lateinit var label: String

    private lateinit var labelLayout: LabelLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the transparent dialog theme before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.bottom_sheet_fragment_distinct_range,
            container,
            false,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: label is lateinit and is read by setupViewElements, so reading it first
        // avoids UninitializedPropertyAccessException.
        setupArgumentValues()
        setupViewElements(view)
        setupObservers()
    }

    private fun setupArgumentValues() {
        // A missing label argument fails fast with IllegalArgumentException.
        label = requireArguments().getString(KEY_LABEL) ?: throw IllegalArgumentException()
    }

    private fun setupViewElements(view: View) {
        setupTitle(view)

        applyButton = view.findViewById(R.id.bottom_sheet_fragment_distinct_range_apply_button)
        applyButton.setOnClickListener {
            distinctRangeController.onApplyClicked()
            // Runs after onApplyClicked, then dismiss closes the sheet.
            valueSelectionSharedViewModel.updateSelections()
            dismiss()
        }

        labelLayout = view.findViewById(R.id.bottom_sheet_fragment_distinct_range_label_layout)
        labelLayout.setLabel(label)

        rangeInput = view.findViewById(R.id.bottom_sheet_fragment_distinct_range_input)
        // Every from/to text change is forwarded to the view model.
        rangeInput.setOnFromToTextChangeListener(distinctRangeViewModel)
        // Together with the number input type, this limits entry to whole numbers.
        rangeInput.disableDecimalDelimiter()
        rangeInput.setInputType(InputType.TYPE_CLASS_NUMBER)

        distinctRangeController.getRangeValues(label)
    }

    private fun setupTitle(view: View) {
        bottomSheetTitle = view.findViewById(R.id.bottom_sheet_fragment_distinct_range_title)
        bottomSheetTitle.text = label
        // Tapping the title closes the sheet without calling onApplyClicked.
        bottomSheetTitle.setOnClickListener { dismiss() }
    }

    private fun setupObservers() {
        distinctRangeLiveDataProvider.distinctRangeFormItemLiveData.observe(viewLifecycleOwner) { distinctRangeFormItem ->
            handleValues(distinctRangeFormItem)
        }
    }

    private fun handleValues(distinctRangeFormItem: SearchFormItemData.DistinctRangeFormItem) {
        // Overwrites both fields each time the LiveData emits.
        rangeInput.setValue(
            distinctRangeFormItem.fromInputFormItemData.value,
            distinctRangeFormItem.toInputFormItemData.value,
        )
    }
}
