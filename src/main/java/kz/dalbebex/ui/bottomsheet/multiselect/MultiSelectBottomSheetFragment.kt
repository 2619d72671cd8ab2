/*
 * Shows a titled checklist in a bottom sheet that opens fully expanded, built from the title,
 * items and search-filter flag in the fragment arguments. initData copies the items and adds a
 * CheckboxView for each one. Each checkbox calls onChecked, which updates the matching copy. The
 * save button passes the whole list to the listener and dismisses. The listener is cleared in
 * onStop, so the host must set it again before each later save.
 */
package kz.dalbebex.ui.bottomsheet.multiselect

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kz.albevo.kolesadesign.lists_items.ItemDividerView
import kz.dalbebex.R
import kz.dalbebex.ui.widget.forms.CheckboxData
import kz.dalbebex.ui.widget.forms.CheckboxView
import kz.dalbebex.ui.widget.forms.CheckboxViewListener
import kz.dalbebex.utils.setVisible

private const val MULTI_SELECTOR_TITLE = "multi_selector_title"
private const val MULTI_SELECTOR_ITEMS = "multi_selector_items"
private const val IS_FROM_SEARCH_FILTERS = "is_from_search_filters"

class MultiSelectBottomSheetFragment : BottomSheetDialogFragment(), CheckboxViewListener {

    /**
     * On show, the sheet opens expanded and skips the collapsed state. The behavior is stored here
     * for onChecked to use, and stays unassigned if the sheet view is not found.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet) ?: return@setOnShowListener
            BottomSheetBehavior.from(sheet).let {
                bottomSheetBehavior = it
                bottomSheetBehavior.skipCollapsed = true
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    private lateinit var titleTextView: TextView
    private lateinit var closeIcon: ImageView
    private lateinit var saveButton: Button
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var listContainer: LinearLayout
    /**
     * Holds copies of the argument items. onChecked flips isSelected on these in place, and save
     * passes them back.
     */
    private var items: List<MultiSelectItem> = emptyList()
    /**
     * Evaluates to false when there are no arguments or the key is absent.
     */
    private val isFromSearchFilters by lazy {
        arguments?.getBoolean(IS_FROM_SEARCH_FILTERS) ?: false
    }

    override fun getTheme() = R.style.DalbebexTheme_BottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_multi_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleTextView = view.findViewById(R.id.fragment_bottom_sheet_multi_select_title)
        closeIcon = view.findViewById(R.id.fragment_bottom_sheet_multi_select_close_icon)
        closeIcon.setOnClickListener {
            dismiss()
        }
        listContainer = view.findViewById(R.id.fragment_bottom_sheet_multi_select_container)
        saveButton = view.findViewById(R.id.fragment_bottom_sheet_multi_select_save_button)
        // Reports every item, selected or not, then dismisses. Nothing is reported if no listener
        // is set.
        saveButton.setOnClickListener {
            listener?.onItemsSelected(items)
            dismiss()
        }
        // For search filters, the button is visible from the start and labelled apply.
        if (isFromSearchFilters) {
            saveButton.setVisible()
            saveButton.text = getString(R.string.apply)
        }
        initData()
    }

    private var listener: MultiSelectListener? = null

    /**
     * Drops the listener so the sheet holds no host reference after it stops.
     */
    override fun onStop() {
        super.onStop()
        listener = null
    }

    override fun onChecked(id: String, isChecked: Boolean) {
        // On the first toggle while the button is still hidden, the sheet collapses, reveals the
        // button, sets its peek height to the current view height and expands again. This needs
        // bottomSheetBehavior to have been set on show.
        if (saveButton.visibility != View.VISIBLE) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            saveButton.setVisible()
            view?.let { bottomSheetBehavior.peekHeight = it.height }
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // An unknown id is ignored. With duplicate ids, only the first match changes.
        items.find { it.id == id }?.isSelected = isChecked
    }

    fun setListener(listener: MultiSelectListener) {
        this.listener = listener
    }

    private fun initData() {
        // A missing title or item list throws, so arguments must come from
        // MultiSelectBottomSheetRouter.
        titleTextView.text = arguments?.getString(MULTI_SELECTOR_TITLE)
            ?: throw IllegalArgumentException("Required value was null.")
        items = (arguments?.getParcelableArrayList<MultiSelectItem>(MULTI_SELECTOR_ITEMS)
            ?: throw IllegalArgumentException("Required value was null.")
                ).map { it.copy() }
        val context = requireContext()
        items.forEachIndexed { index, item ->
            if (index != 0) {
                listContainer.addView(ItemDividerView(context))
            }
            val checkboxView = CheckboxView(context)
            checkboxView.setData(CheckboxData(item.id, item.name, item.isSelected))
            checkboxView.setListener(this)
            listContainer.addView(checkboxView)
        }

    }
}
