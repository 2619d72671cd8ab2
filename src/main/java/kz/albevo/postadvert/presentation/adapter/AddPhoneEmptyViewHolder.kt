/*
 * Placeholder row with no bound state, so recycling has nothing to reset.
 */
package kz.albevo.postadvert.presentation.adapter

import android.view.View

internal class AddPhoneEmptyViewHolder(
    itemView: View
) : ContactsAdapterItem(itemView) {

    override fun onViewRecycled() = Unit

}
