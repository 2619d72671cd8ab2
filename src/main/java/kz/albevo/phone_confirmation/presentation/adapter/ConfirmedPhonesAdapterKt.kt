@file:JvmName("ConfirmedPhonesAdapterKt")

package kz.albevo.phone_confirmation.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Раздует view элементы, находящиеся в хранилище
 *
 * @property layoutId вью, которую необходимо раздуть
 *
 * @return готовый элемент, необходимо отдать его на хранение во viewHolder
 *
 */
internal fun ViewGroup.inflateViewHolder(@LayoutRes layoutId: Int): View {
    // Inflating against the parent with attachToRoot false applies its layout params while leaving
    // attachment to RecyclerView.
    val inflater = LayoutInflater.from(this.context)
    return inflater.inflate(layoutId, this, false)
}
