/*
 * Row whose whole item view acts as an add-phone button, forwarding clicks to the listener given
 * in onBind.
 */
package kz.albevo.postadvert.presentation.adapter

import android.view.View
import kz.albevo.postadvert.presentation.AddPhoneButtonClickListener

internal class AddPhoneButtonViewHolder(
    itemView: View
) : ContactsAdapterItem(itemView) {

    private var addPhoneButtonClickListener: AddPhoneButtonClickListener? = null

    init {
        itemView.setOnClickListener { addPhoneButtonClickListener?.onAddPhoneClicked() }
    }

    /**
     * Cleared on recycle, so clicks before the next onBind do nothing.
     */
    override fun onViewRecycled() {
        addPhoneButtonClickListener = null
    }

    fun onBind(addPhoneButtonClickListener: AddPhoneButtonClickListener) {
        this.addPhoneButtonClickListener = addPhoneButtonClickListener
    }
}
