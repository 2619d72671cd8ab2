/*
 * Binds a list of IdentifierData to rows, and wires each row to one shared click listener.
 */
package kz.albevo.devoptions.identifiers.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.devoptions.R
import kz.albevo.devoptions.identifiers.domain.model.IdentifierData

/**
 * identifiersDataList is the adapter's own list; setList swaps its contents, never the list
 * object.
 */
class IdentifiersAdapter(
    private val identifiersDataList: MutableList<IdentifierData> = mutableListOf(),
    private val identifierItemClickListener: IdentifierItemClickListener
) : RecyclerView.Adapter<IdentifiersViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IdentifiersViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recycler_activity_identifiers, parent, false)

        return IdentifiersViewHolder(view)
    }

    override fun onBindViewHolder(holder: IdentifiersViewHolder, position: Int) {
        holder.onBind(identifiersDataList[position], identifierItemClickListener)
    }

    override fun getItemCount() = identifiersDataList.size

    fun setList(identifiersList: List<IdentifierData>) {
        identifiersDataList.clear()
        identifiersDataList.addAll(identifiersList)

        // Redraws every row because the whole list may differ; for example, a list of 3 after a
        // list of 5 drops two rows.
        notifyDataSetChanged()
    }
}
