/*
 * Keeps its own copy of the phone list and binds each entry to a PhoneSettingsViewHolder, handing
 * every holder the same action listener so row delete clicks reach the activity.
 */
package kz.albevo.authentication.settings.phone

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.authentication.R
import kz.albevo.authentication.settings.phone.model.PresentationPhone

class PhoneSettingsAdapter(private val actionListener: PhoneSettingsActionListener)
    : RecyclerView.Adapter<PhoneSettingsViewHolder>() {

    /**
     * A private copy, so later changes to the caller's list do not change the rows until setItems
     * is called again.
     */
    private val items = mutableListOf<PresentationPhone>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneSettingsViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_phone_settings, parent, false)
        return PhoneSettingsViewHolder(view, actionListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PhoneSettingsViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    /**
     * Clears and refills the copy, then redraws every row; an empty list leaves no rows.
     */
    fun setItems(list: List<PresentationPhone>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
