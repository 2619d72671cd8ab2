/*
 * RecyclerView adapter that owns a mutable list of HeaderData and binds each item to a
 * HeaderViewHolder together with the shared delete listener. setHeaders refills that list in place
 * and redraws every row. getHeadersList returns the same list, so callers see the edits the rows
 * made.
 */
package kz.albevo.devoptions.headers.presentation

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.devoptions.R
import kz.albevo.sdk.util.domain.model.HeaderData

class HeadersAdapter(
    private var headersList: MutableList<HeaderData>,
    private val headerItemClickListener: HeaderItemClickListener
) : RecyclerView.Adapter<HeaderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recycler_activity_headers, parent, false)
        return HeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.onBind(headersList[position], headerItemClickListener)
    }

    override fun getItemCount(): Int {
        return headersList.size
    }

    fun getHeadersList(): MutableList<HeaderData> {
        // Returns the backing list itself, not a copy.
        return headersList
    }

    fun setHeaders(list: List<HeaderData>) {
        // Clearing and refilling keeps the same list instance that getHeadersList hands out.
        with(headersList) {
            clear()
            addAll(list)
        }
        notifyDataSetChanged()
    }
}
