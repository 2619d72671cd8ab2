/*
 * Shows a titled selection field whose AppCompatSpinner only displays the current choice, while a
 * tap on the whole view opens a search-select dialog built from the OldSpinnerViewData items.
 * setViewData fills the field. select and clearSelection keep selectedSpinnerItem,
 * spinnerViewData.selectedIndex and the spinner position in step. The spinner's adapter starts
 * with an empty dummy entry, so a spinner position is always the item index plus one.
 */
package kz.albevo.kolesadesign.filterable_spinner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.input.ValidatableView
import kz.albevo.kolesadesign.search_select.SearchSelectDialogFragmentRouter
import kz.albevo.kolesadesign.search_select.model.SearchSelectData
import kz.albevo.sdk.util.extension.view.setVisible

/**
 * Dummy item.
 */
private const val DUMMY_ITEM: String = ""

/**
 * Dummy item position.
 */
private const val DUMMY_ITEM_POSITION: Int = 0

/**
 * Dummy item count position offset.
 */
private const val DUMMY_ITEM_COUNT_OFFSET: Int = 1

/**
 * Empty string.
 */
private const val EMPTY_STRING: String = ""

class OldFilterableSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ValidatableView {

    private val searchSelectDialogFragmentRouter: SearchSelectDialogFragmentRouter =
        SearchSelectDialogFragmentRouter()

    /**
     * Invoked only after a user action, either a pick in the dialog or the clear button, and never
     * from setViewData.
     */
    private var listener: (() -> Unit)? = null
    private val spinner: AppCompatSpinner
    private val titleView: TextView
    private val errorView: TextView
    private val clearView: View

    private var spinnerViewData: OldSpinnerViewData = OldSpinnerViewData.empty

    /**
     * Null when nothing is selected or when the stored index falls outside items.
     */
    var selectedSpinnerItem: OldSpinnerViewDataItem? = null
        private set

    init {
        LayoutInflater
            .from(context)
            .inflate( R.layout.layout_old_filterable_spinner, this, true)
        spinner = findViewById(R.id.layout_old_filterable_spinner_spinner_view)
        // Clicks are handled by this view's listener, which opens the dialog, and not by the
        // spinner.
        spinner.isClickable = false
        titleView = findViewById(R.id.layout_old_filterable_spinner_title_text)
        errorView = findViewById(R.id.layout_old_filterable_spinner_error_text)
        clearView = findViewById(R.id.layout_old_filterable_spinner_clear_btn)
        clearView.setOnClickListener {
            clearSelection()
            listener?.invoke()
        }
        setOnClickListener { handleClick() }
    }

    override fun setError(errorMessage: String) {
        errorView.text = errorMessage
    }

    override fun setWarning(warningMessage: String) {
        // just reuse the method for error
        errorView.text = warningMessage
    }

    override fun clearError() {
        errorView.text = EMPTY_STRING
    }

    fun setViewData(data: OldSpinnerViewData) {
        spinnerViewData = data
        // Empty data disables the view, and handleClick also returns early when the data is empty.
        isEnabled = data.isEmpty.not()
        // The adapter has to be replaced before setInitialSelection, because select reads the
        // selected item back from that adapter.
        updateAdapter()
        setInitialSelection()
        setTitle()
    }

    fun setOnItemSelectedListener(listener: () -> Unit) {
        this.listener = listener
    }

    private fun setInitialSelection() {
        spinnerViewData.selectedIndex?.let { select(it) } ?: clearSelection()
    }

    private fun setTitle() {
        titleView.text = spinnerViewData.title
    }

    private fun updateAdapter() {
        // For item titles A and B the adapter holds the empty dummy, then A, then B, and position
        // 0 shows the empty dummy while nothing is selected.
        spinner.adapter = ArrayAdapter(
            context,
            R.layout.layout_old_filterable_spinner_item,
            listOf(DUMMY_ITEM) + spinnerViewData.items.map { it.title }
        )
    }

    private fun handleClick() {
        if (spinnerViewData.isEmpty) {
            return
        }
        // No dialog opens unless the context is an AppCompatActivity.
        val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager ?: return
        val selectedIndex = spinnerViewData.selectedIndex
        // Each entry carries its index in items, and select uses the index returned by the dialog.
        val searchSelectData = spinnerViewData.items
            .mapIndexed { index, spinnerViewDataItem ->
                SearchSelectData(
                    spinnerViewDataItem.title,
                    index,
                    index == selectedIndex
                )
            }
            .toTypedArray()
        searchSelectDialogFragmentRouter
            .create(spinnerViewData.isSearchVisible, searchSelectData)
            .apply {
                setOnSelectItemClickListener {
                    select(it.index)
                    listener?.invoke()
                }
            }
            .show(fragmentManager, null)
    }

    private fun select(itemIndex: Int) {
        // An index outside items gives a null item, but the index is still stored.
        selectedSpinnerItem = spinnerViewData.items.getOrNull(itemIndex)
        spinnerViewData = spinnerViewData.copy(
            selectedIndex = itemIndex
        )
        // For example, itemIndex 1 maps to spinner position 2, which shows B.
        spinner.setSelection(itemIndex + DUMMY_ITEM_COUNT_OFFSET)
        val selectedText = spinner.selectedItem as String
        // The clear button is hidden when the selected title is empty.
        clearView.setVisible(selectedText.isNotEmpty())
        // A new selection clears any shown error or warning.
        clearError()
    }

    private fun clearSelection() {
        selectedSpinnerItem = null
        spinnerViewData = spinnerViewData.copy(selectedIndex = null)
        spinner.setSelection(DUMMY_ITEM_POSITION)
        clearView.setVisible(false)
    }
}
