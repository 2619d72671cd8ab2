/*
 * Backs a single-choice list whose items can be narrowed by a search query. setupItems stores the
 * full list. The filter derives a subset from that list, and getView, getItem and getCount read
 * only the subset. Each row shows the item's title and is ticked when the item is marked selected.
 */
package kz.albevo.kolesadesign.search_select

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.Filter
import kz.albevo.kolesadesign.search_select.model.SearchSelectData

internal class SearchSelectAdapter(context: Context, layout: Int) :
    ArrayAdapter<SearchSelectData>(context, layout) {

    /**
     * The full list is kept so that every query filters from scratch rather than from the previous
     * result.
     */
    private var originalItems = listOf<SearchSelectData>()
    /**
     * This is what the list shows; it is replaced by setupItems and by each published filter
     * result.
     */
    private var filteredItems = listOf<SearchSelectData>()

    private val searchFilter: Filter = SearchTextFilter()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val convertView = super.getView(position, convertView, parent)

        val item = getItem(position)
        val checkedTextView = convertView as CheckedTextView
        checkedTextView.text = item?.title ?: ""
        // The checked state is applied on the next frame, after the list has bound the row
        checkedTextView.post {
            val isSelected = item?.isSelected ?: false
            checkedTextView.isChecked = isSelected
            // Skips the check transition so that a recycled row shows its state at once.
            checkedTextView.jumpDrawablesToCurrentState()
        }

        return convertView
    }

    /**
     * Positions index the filtered subset; an out-of-range position yields null, which getView
     * shows as an empty, unchecked row.
     */
    override fun getItem(position: Int): SearchSelectData? =
        filteredItems.getOrNull(position)

    override fun getCount(): Int =
        filteredItems.size

    override fun getFilter(): Filter? =
        searchFilter

    fun setupItems(items: List<SearchSelectData>) {
        originalItems = items
        filteredItems = items
        notifyDataSetChanged()
    }

    private inner class SearchTextFilter : Filter() {

        override fun performFiltering(text: CharSequence): FilterResults {
            // Matching ignores case and finds the query anywhere in the title, so "se" matches
            // "Sedan"; an empty query matches every item.
            val searchText = text.toString().lowercase()

            val filteredResults = originalItems.filter { item ->
                item.title.lowercase().contains(searchText)
            }

            return FilterResults().apply {
                values = filteredResults
                count = filteredResults.size
            }
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Swaps in the subset produced by performFiltering, so positions now index the
            // filtered list.
            filteredItems = filterResults.values as List<SearchSelectData>
            notifyDataSetChanged()
        }
    }
}
