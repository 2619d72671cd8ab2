package kz.albevo.phone_confirmation.presentation.adapter

/**
 * Константы с типами ViewHolder'ов для RecyclerView
 *
 */
enum class ConfirmedPhonesAdapterViewType {
    /**
     * Ordinals double as adapter view types, so reordering these entries changes the ints the
     * adapter maps back in onCreateViewHolder.
     */
    Header,
    Number,
    AddPhone
}
