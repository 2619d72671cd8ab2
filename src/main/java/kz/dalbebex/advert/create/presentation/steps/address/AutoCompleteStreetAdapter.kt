/*
 * Shows street suggestions in a dropdown list, each row built from one layout with a title and an
 * optional description. New suggestions arrive through setData. ArrayAdapter's clear and addAll
 * change the same list that the custom filter returns. The filter does no matching of its own: any
 * non-null input gives back the whole current list.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.model.Street


/**
 * Text put in the input field when a picked result is not a Street.
 */
private const val DEFAULT_VALUE = ""

class AutoCompleteStreetAdapter(
    context: Context,
    private val resourceId: Int,
    private val streets: MutableList<Street> = mutableListOf(),
) : ArrayAdapter<Street>(context, resourceId, streets) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row view is reused, so it keeps any text set while it showed another street.
        val view: View = convertView ?: LayoutInflater.from(context).inflate(resourceId, parent, false)
        return getViewWithData(view, getItem(position))
    }

    private fun getViewWithData(view: View, item: Street?): View {
        val streetNameTextView = view.findViewById<TextView>(R.id.listview_item_map_street_title)
        // A null name leaves the title's previous text in place.
        streetNameTextView.setStreetName(item?.name)
        val streetDescriptionTextView = view.findViewById<TextView>(R.id.listview_item_map_street_description)
        streetDescriptionTextView.setStreetDescription(item?.description)
        return view
    }


    override fun getFilter(): Filter = nameFilter

    private val nameFilter = object : Filter() {
        override fun convertResultToString(resultValue: Any): String {
            return (resultValue as? Street)?.name ?: DEFAULT_VALUE
        }

        // A null constraint gives empty results (count 0). Any other text returns every stored
        // street whatever it contains, so three streets give count 3.
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            if (constraint == null) {
                return FilterResults()
            }
            return FilterResults().apply {
                values = streets
                count = streets.size
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Count 0 or missing results invalidate the list, which lets the dropdown close.
            // Otherwise the rows are redrawn.
            if (results.isValidResults()) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }

        private fun FilterResults?.isValidResults(): Boolean {
            return this != null && this.count > 0
        }
    }

    fun setData(suggestions: List<Street>) {
        clear()
        addAll(suggestions)
    }

    private fun TextView.setStreetName(text: String?) = text?.let {
        this.text = it
    }

    private fun TextView.setStreetDescription(text: String?) {
        // A null description hides its row view, and any string, even an empty one, shows it.
        visibility = if (text == null) View.GONE else View.VISIBLE
        this.text = text
    }
}
