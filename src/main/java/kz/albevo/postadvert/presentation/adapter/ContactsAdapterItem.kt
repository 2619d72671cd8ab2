/*
 * Base holder that makes each row type reset its bound state when recycled.
 */
package kz.albevo.postadvert.presentation.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ContactsAdapterItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun onViewRecycled()

}
