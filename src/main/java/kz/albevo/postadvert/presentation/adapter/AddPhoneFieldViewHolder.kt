/*
 * Row holding a confirm button whose clicks reach the listener given in onBind. Until onBind runs,
 * and after recycling, clicks are ignored because the listener is null.
 */
package kz.albevo.postadvert.presentation.adapter

import android.view.View
import kz.albevo.kolesadesign.buttons.RaisedButton
import kz.albevo.postadvert.R
import kz.albevo.postadvert.presentation.FirstPhoneAdditionButtonListener

internal class AddPhoneFieldViewHolder(
    itemView: View
) : ContactsAdapterItem(itemView) {

    private var firstPhoneAdditionButtonListener: FirstPhoneAdditionButtonListener? = null

    /**
     * Looked up once at construction. The click handler set in init lasts for the holder's life;
     * only the callback target changes.
     */
    private val confirmButton: RaisedButton = itemView.findViewById(R.id.layout_item_contacts_add_phone_confirm_button)

    init {
        confirmButton.setOnClickListener {
            onConfirmButtonClicked()
        }
    }

    override fun onViewRecycled() {
        firstPhoneAdditionButtonListener = null
    }

    fun onBind(firstPhoneAdditionButtonListener: FirstPhoneAdditionButtonListener) {
        this.firstPhoneAdditionButtonListener = firstPhoneAdditionButtonListener
    }

    private fun onConfirmButtonClicked() {
        firstPhoneAdditionButtonListener?.onAddFirstPhoneClicked()
    }
}
