/*
 * Shows related adverts in a RecyclerView. It keeps its own list, inflates an item_related_advert
 * row for each holder, and binds each position with the shared click listener; setList replaces
 * the whole list.
 */
package kz.dalbebex.bff.relatedadverts.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kz.dalbebex.bff.relatedadverts.domain.RelatedAdvert

class RelatedAdvertsAdapter(
    private val relatedAdvertClickListener: RelatedAdvertClickListener
) : RecyclerView.Adapter<RelatedAdvertViewHolder>() {

    /**
     * Filled by copying in setList, so later changes to the caller's list appear only after
     * setList is called again.
     */
    private val adverts = ArrayList<RelatedAdvert>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedAdvertViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_related_advert, parent, false)

        return RelatedAdvertViewHolder(view)
    }

    override fun onBindViewHolder(holder: RelatedAdvertViewHolder, position: Int) {
        val item = adverts[position]
        holder.onBind(item, relatedAdvertClickListener)
    }

    override fun getItemCount(): Int = adverts.size

    fun setList(list: List<RelatedAdvert>) {
        adverts.clear()
        adverts.addAll(list)
        // No per-item diff is computed, so every visible row rebinds even when only one advert
        // changed.
        notifyDataSetChanged()
    }
}
