/*
 * Base for phone list row holders: bind stores the latest item so subclasses and click handlers
 * can read it later.
 */
package kz.albevo.authentication.settings.phonelist.presentation.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData

abstract class BasePhoneViewHolder<T : PhoneViewData>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected var viewData: T? = null

    open fun bind(viewData: T) {
        this.viewData = viewData
    }
}
