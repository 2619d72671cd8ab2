/*
 * The view-type ids link getItemViewType and onCreateViewHolder, so each id must be unique.
 */
package kz.albevo.authentication.settings.phonelist.presentation.adapter

enum class PhoneListAdapterViewType(val id: Int) {
    Header(1),
    Number(2)
}
