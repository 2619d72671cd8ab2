/*
 * Binds a phone number row and sends taps to the contract listener. A tap on the row reports an
 * item click. A tap on the icon or its text reports an item click for a main number and a removal
 * request otherwise. The icon is chosen from the phone type and the deletion setting.
 */
package kz.albevo.authentication.settings.phonelist.presentation.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kz.albevo.authentication.R
import kz.albevo.authentication.settings.phone.model.PhoneType
import kz.albevo.authentication.settings.phonelist.presentation.PhoneListContract
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData

internal class NumberPhoneViewHolder(
    itemView: View,
    private val adapterClickListener: PhoneListContract.AdapterClickListener
) : BasePhoneViewHolder<PhoneViewData.Number>(itemView), View.OnClickListener {

    private val number: TextView =
        itemView.findViewById(R.id.item_phone_list_number_label)

    private val icon: ImageView =
        itemView.findViewById(R.id.item_phone_list_number_icon)

    private val iconText: TextView =
        itemView.findViewById(R.id.item_phone_list_number_icon_text)

    /**
     * Until the first bind, the icon also goes to onClick; bind then replaces the icon's listener.
     */
    init {
        itemView
            .setOnClickListener(this)
        icon
            .setOnClickListener(this)
    }

    override fun bind(viewData: PhoneViewData.Number) {
        super.bind(viewData)

        number.text =
            viewData.phone.formattedPhoneNumber

        val iconRes = when (viewData.phoneType) {
            PhoneType.MAIN -> {
                // Only an explicit false gives the edit icon; any other value gives the arrow.
                if (viewData.canDeleteMainNumber == false) R.drawable.ic_phone_list_bottom_edit
                else R.drawable.ic_phone_list_arrow_right
            }
            PhoneType.ADDITIONAL -> R.drawable.ic_phone_list_trash
        }
        icon.setImageResource(iconRes)
        iconText.text = viewData.iconText

        // Each lambda reads viewData when clicked, so it acts on the item bound last, not the one
        // bound when it was set.
        iconText.setOnClickListener { onIconAreaClicked() }

        icon.setOnClickListener { onIconAreaClicked() }
    }

    override fun onClick(view: View) {
        viewData?.let { adapterClickListener.onItemClick(it) }
    }


    private fun onIconAreaClicked() {
        // Does nothing before the first bind. The route depends on isMain, not on the phoneType
        // that chose the icon.
        viewData?.also { viewData ->
            if(viewData.isMain) {
                adapterClickListener.onItemClick(viewData)
            }
            else {
                adapterClickListener.onRemoveNumberClick(viewData)
            }
        }
    }
}
