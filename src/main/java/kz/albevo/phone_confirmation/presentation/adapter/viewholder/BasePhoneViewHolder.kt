package kz.albevo.phone_confirmation.presentation.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.phone_confirmation.presentation.model.ConfirmedPhonesViewData

/**
 * Базовый класс для viewHolder'ов, которые обрабатывают [ConfirmedPhonesViewData]
 *
 * @property itemView используется для контрактов [RecyclerView.ViewHolder]
 *
 */
abstract class BasePhoneViewHolder<T : ConfirmedPhonesViewData>(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Привязывает [ConfirmedPhonesViewData] к этому [View]
     *
     */
    protected var viewData: T? = null

    /**
     * Используется для привязки [ConfirmedPhonesViewData] к [View] для чтения и установки значений для отдельных
     * полей. Должен вызываться в [RecyclerView.Adapter.onBindViewHolder]
     *
     */
    open fun bind(viewData: T) {
        // Stored so click listeners set once in init can read the currently bound item; it stays
        // null until the first bind.
        this.viewData = viewData
    }
}
