/*
 * Binds a list of category items to ListView rows that show the title and the already formatted
 * count, and passes a clicked row's item to the listener. getView inflates a row only when no
 * recycled view is given, and keeps a Holder in the view's tag so recycled rows reuse their
 * TextViews.
 */
package kz.dalbebex.search.categories.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.search.categories.presentation.model.SearchCategoryItemViewData

class SearchCategoryAdapter(
    context: Context,
    private val items: List<SearchCategoryItemViewData>,
    private val callback: OnCategoryClickListener
) : BaseAdapter() {

    /**
     * Reassigned on every getView call before it is read, so it only ever refers to the row being
     * bound and carries nothing between rows.
     */
    private lateinit var holder: Holder
    private val mInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(pos: Int): Any {
        return items[pos]
    }

    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val view: View
        if (convertView == null) {
            view = mInflater.inflate(R.layout.listview_item_categories, parent, false)
            holder = Holder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as Holder
        }
        val data = items[position]
        holder.title.text = data.title
        holder.counter.text = data.count
        // Set again on each bind, so a recycled row reports only the item it currently shows.
        view.setOnClickListener {
            callback.onCategoryClicked(data)
        }
        return view
    }

    class Holder(view: View) {
        var title: TextView = view.findViewById(R.id.list_item_title)
        var counter: TextView = view.findViewById(R.id.list_item_text_view_counter)
    }

    interface OnCategoryClickListener {
        fun onCategoryClicked(category: SearchCategoryItemViewData)
    }
}
