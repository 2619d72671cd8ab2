/*
 * Binds one search result to its row: bind stores the item, sets the name, hides the address when
 * it is empty and toggles the search icon. The whole row is the click target, and each click
 * forwards the last bound item to the adapter listener.
 */
package kz.albevo.message.conversation.attach.location.presentation.view.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.message.R
import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationSearchData
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

internal class AttachLocationViewHolder(
    itemView: View,
    private val adapterListener: AttachLocationAdapterListener
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    /**
     * Null until the first bind, so a click that arrives before then is ignored by onClick.
     */
    private var item: AttachLocationSearchData? = null

    private val nameText = itemView.findViewById<TextView>(R.id.item_attach_location_name)
    private val addressText = itemView.findViewById<TextView>(R.id.item_attach_location_address)
    private val searchImage = itemView.findViewById<View>(R.id.item_attach_location_search)

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        item?.let(adapterListener::onAdapterItemClick)
    }

    /**
     * Связывает данные.
     *
     * @param item - элемент
     */
    fun bind(item: AttachLocationSearchData) {
        this.item = item
        nameText.text = item.name
        bindAddress(item.address)
        bindSearch(item.isSearchIconVisible)
    }

    private fun bindAddress(address: String) {
        with(addressText) {
            // An empty address hides the view instead of showing blank text; the other branch must
            // call show because holders are recycled and an earlier item may have hidden this
            // view.
            if (address.isEmpty()) {
                gone()
            } else {
                text = address
                show()
            }
        }
    }

    private fun bindSearch(isSearchIconVisible: Boolean): Unit =
        with(searchImage) {
            visibility = if (isSearchIconVisible) View.VISIBLE else View.GONE
        }

    companion object {
        val layoutResId: Int
            get() = LAYOUT_RES_ID
    }
}
