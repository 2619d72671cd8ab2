/*
 * Shows a dialog with an optional search field above a single-choice list of the items passed to
 * create. onCreateDialog inflates the layout, wires up the search field and the list, then loads
 * the items. Typing re-filters the adapter. Tapping a row reports that row's item to the
 * registered listener, clears the search text and dismisses the dialog.
 */
package kz.albevo.kolesadesign.search_select

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.search_select.model.SearchSelectData
import kz.albevo.sdk.util.delegates.arguments.argument
import kz.albevo.sdk.util.extension.view.setOnTextChanged
import kz.albevo.sdk.util.extension.view.setVisible

private const val EMPTY_STRING = ""

class SearchSelectDialogFragment : DialogFragment() {

    companion object {
        fun create(
            isSearchEnabled: Boolean,
            searchSelectItems: Array<SearchSelectData>
        ): SearchSelectDialogFragment {
            return SearchSelectDialogFragment().apply {
                // Stored through the argument delegates before the fragment is shown;
                // onCreateDialog reads both values back.
                this.isSearchEnabled = isSearchEnabled
                this.searchSelectItems = searchSelectItems
            }
        }
    }

    private var searchSelectAdapter: SearchSelectAdapter? = null

    private var isSearchEnabled: Boolean by argument()

    private var searchSelectItems: Array<SearchSelectData> by argument()

    private var searchEdittext: EditText? = null
    private var listView: ListView? = null

    /**
     * Optional; when it is unset, a row tap still clears the search and dismisses the dialog, but
     * no item is reported.
     */
    private var listener: SearchSelectItemClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(activity).create()
        val view = LayoutInflater.from(context)
            .inflate(R.layout.fragment_dialog_search_select, null)

        setupSearchEdittext(view, isSearchEnabled)
        // Must run before setItems, because setItems goes through the adapter created here and
        // does nothing while that adapter is null.
        setupListView(view)
        setItems(searchSelectItems)

        dialog.setView(view)
        return dialog
    }

    fun setOnSelectItemClickListener(listener: SearchSelectItemClickListener) {
        this.listener = listener
    }

    private fun setItems(items: Array<SearchSelectData>) {
        searchSelectAdapter?.setupItems(items.toList())
    }

    private fun setupSearchEdittext(view: View, isSearchEnabled: Boolean) {
        searchEdittext = view.findViewById(R.id.fragment_dialog_search_select_edittext)
        searchEdittext?.setVisible(isSearchEnabled)
        if (isSearchEnabled) {
            // The adapter is looked up on each text change, so filtering works even though the
            // list is set up after the search field.
            searchEdittext?.setOnTextChanged { searchSelectAdapter?.filter?.filter(it) }
        }
    }

    private fun setupListView(view: View) {
        listView = view.findViewById(R.id.fragment_dialog_search_select_listview)
        val adapter = SearchSelectAdapter(requireContext(), android.R.layout.simple_list_item_single_choice)
        searchSelectAdapter = adapter
        listView?.adapter = adapter

        // Index of the first item marked selected; for example, it is 1 when only the second item
        // is selected, and INVALID_POSITION when no item is.
        val selectedItemPosition =
            searchSelectItems.indexOfFirst { it.isSelected }.takeIf { it >= 0 } ?: AdapterView.INVALID_POSITION
        listView?.setItemChecked(selectedItemPosition, true)

        listView?.onItemClickListener = SearchItemClickListener()
    }

    private inner class SearchItemClickListener : AdapterView.OnItemClickListener {

        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The position refers to the filtered list, so the item comes from the adapter rather
            // than from searchSelectItems.
            searchSelectAdapter?.getItem(position)?.let { item ->
                listener?.onSearchSelectItemClick(item)
                searchEdittext?.setText(EMPTY_STRING)
                dismiss()
            }
        }
    }
}
