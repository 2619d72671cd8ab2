/*
 * Feeds a RecyclerView with ConfirmedPhonesViewData items and maps each subtype to one of three
 * row kinds. getItemViewType turns the item at a position into a ConfirmedPhonesAdapterViewType
 * ordinal. onCreateViewHolder turns that ordinal back into an enum entry and inflates the matching
 * layout, and onBindViewHolder hands the item to the holder's bind. Number and AddPhone holders
 * share the one callback, so their clicks reach the screen. Lists arrive through ListAdapter
 * submission and are compared with ConfirmedPhonesDiffCallback.
 */
package kz.albevo.phone_confirmation.presentation.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.phone_confirmation.R
import kz.albevo.phone_confirmation.presentation.adapter.viewholder.AddPhoneViewHolder
import kz.albevo.phone_confirmation.presentation.adapter.viewholder.BasePhoneViewHolder
import kz.albevo.phone_confirmation.presentation.adapter.viewholder.HeaderViewHolder
import kz.albevo.phone_confirmation.presentation.adapter.viewholder.NumberViewHolder
import kz.albevo.phone_confirmation.presentation.model.ConfirmedPhonesViewData

/**
 * Адаптер для списка подтвержденных телефонов
 *
 * @see [ConfirmedPhonesViewData] будет использован для привязок
 *
 */
class ConfirmedPhonesAdapter(
    private val callback: ConfirmedPhonesAdapterCallback
) : ListAdapter<ConfirmedPhonesViewData, BasePhoneViewHolder<ConfirmedPhonesViewData>>(
    ConfirmedPhonesDiffCallback()
) {

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePhoneViewHolder<ConfirmedPhonesViewData> {
        // Both sides use enum ordinals, so reordering the enum entries keeps them in step. An int
        // that matches no entry throws.
        val viewTypeToUse = ConfirmedPhonesAdapterViewType.values().firstOrNull { entry ->
            entry.ordinal == viewType
        } ?: throw Exception("viewType $viewType not supported")

        // Each holder is typed to a single subtype, so the cast to the shared generic type is
        // unchecked. It holds only because getItemViewType chose the type from the same item's
        // subtype. For example, a Header item yields ordinal 0 and gets a HeaderViewHolder.
        return when (viewTypeToUse) {
            ConfirmedPhonesAdapterViewType.Header -> HeaderViewHolder(
                itemView = parent.inflateViewHolder(R.layout.layout_item_confirmed_phones_header_title)
            ) as BasePhoneViewHolder<ConfirmedPhonesViewData>
            ConfirmedPhonesAdapterViewType.Number -> NumberViewHolder(
                itemView = parent.inflateViewHolder(R.layout.layout_item_confirmed_phones_phone_info),
                callback = callback
            ) as BasePhoneViewHolder<ConfirmedPhonesViewData>
            ConfirmedPhonesAdapterViewType.AddPhone -> AddPhoneViewHolder(
                itemView = parent.inflateViewHolder(R.layout.layout_item_confirmed_phones_add_number),
                callback = callback
            ) as BasePhoneViewHolder<ConfirmedPhonesViewData>
        }
    }

    /**
     * bind stores the item as viewData, and the Header and Number holders also fill their views
     * from it.
     */
    override fun onBindViewHolder(holder: BasePhoneViewHolder<ConfirmedPhonesViewData>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * The when has no else branch, so adding a subtype to the view data forces a new branch here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ConfirmedPhonesViewData.Header -> ConfirmedPhonesAdapterViewType.Header.ordinal
            is ConfirmedPhonesViewData.Number -> ConfirmedPhonesAdapterViewType.Number.ordinal
            is ConfirmedPhonesViewData.AddNumberView -> ConfirmedPhonesAdapterViewType.AddPhone.ordinal
        }
    }
}
