package kz.dalbebex.customviews.mutiselectorview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R

/**
 *
 * [MultiSelectorAdapter] - адаптер, который используется в [MultiSelectorView].
 *
 * @param [itemClickListener] - обработчик нажатий на элементы списка.
 */
internal class MultiSelectorAdapter(
    itemClickListener: MultiSelectorItemClickListener = EmptyMultiSelectorItemClickListener,
) : RecyclerView.Adapter<MultiSelectorItemViewHolder>() {

    private var itemClickListener: MultiSelectorItemClickListener = itemClickListener

    /**
     * The adapter keeps its own list, so later changes to the passed list don't touch it. The item
     * objects are shared, and holders change isSelected on them directly.
     */
    private val dataList: MutableList<MultiSelectorItemData> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): MultiSelectorItemViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.customview_multi_selector_item_view, parent, false)
        return MultiSelectorItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: MultiSelectorItemViewHolder, position: Int) {
        viewHolder.onBind(dataList[position], itemClickListener)
    }

    override fun getItemCount(): Int = dataList.size

    /** Метод для установки обработчика нажатий [clickListener] на элементы списка. */
    fun setItemClickListener(clickListener: MultiSelectorItemClickListener) {
        // Holders keep the listener they were bound with, so the new one applies only to items
        // bound after this call.
        itemClickListener = clickListener
    }

    /** Метод для обновления списка [newDataList] с перезаписью (удалением предыдущих данных). */
    fun updateList(newDataList: List<MultiSelectorItemData>) {
        dataList.clear()
        dataList.addAll(newDataList)
        // The whole list is replaced, so every visible item is rebound.
        notifyDataSetChanged()
    }
}
