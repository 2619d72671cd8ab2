/*
 * Shows a titled, dismissible bottom sheet that lists strings taken from its fragment arguments
 * and hands the tapped string to an optional callback before closing. onCreateView finds the views
 * and sets up the list layout. onViewCreated then fills the title and rows from the arguments, so
 * both the title and the string array must be set before the fragment is shown. The callback is
 * set from outside and cleared on detach.
 */
package kz.dalbebex.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.R
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment

class BottomSheetListFragment : ExpandedBottomSheetDialogFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleView: TextView

    /**
     * Stays null until setItemSelectedCallback is called; until then a tap only dismisses the
     * sheet.
     */
    private var itemSelectedCallback: OnItemSelectedCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_bottom_sheet_list,
            container,
            false,
        )
        titleView = view.findViewById(R.id.bottom_sheet_list_title)
        recyclerView = view.findViewById(R.id.bottom_sheet_list_recyclerview)
        configureRecyclerView()
        view.findViewById<ImageView>(R.id.bottom_sheet_list_close_icon).setOnClickListener { dismiss() }
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindTitle()
        bindList()
    }

    override fun onDetach() {
        super.onDetach()
        // Releases the callback reference; it must be set again after the fragment is reattached.
        itemSelectedCallback = null
    }

    fun setItemSelectedCallback(itemSelectedCallback: OnItemSelectedCallback) {
        this.itemSelectedCallback = itemSelectedCallback
    }

    private fun bindTitle() {
        // Throws IllegalArgumentException when the title argument is missing.
        val title = requireNotNull(arguments?.getString(TITLE_KEY))
        titleView.text = title
    }

    private fun bindList() {
        val stringArray = requireNotNull(arguments?.getStringArray(STRING_ARRAY_KEY))
        recyclerView.adapter = BottomSheetListAdapter(stringArray) {
            // The callback runs first, so the selection is delivered before the sheet closes.
            itemSelectedCallback?.onItemSelected(it)
            dismiss()
        }
    }

    private fun configureRecyclerView() {
        val layoutManager = LinearLayoutManager(requireContext())
        val itemDecoration = DividerItemDecoration(requireContext(), layoutManager.orientation)
        val divider = ContextCompat.getDrawable(requireContext(), R.drawable.bg_bottom_sheet_list_divider)
        // If the drawable can't be loaded, the decoration keeps its default divider.
        divider?.let { itemDecoration.setDrawable(it) }
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(itemDecoration)
    }

    interface OnItemSelectedCallback {
        fun onItemSelected(item: String)
    }
}
