/*
 * Shows MultiSelectorItemData entries as a decorated horizontal list: setData passes the list
 * straight to the adapter, and setItemClickListener forwards the click listener to that same
 * adapter.
 */
package kz.dalbebex.customviews.mutiselectorview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MultiSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val multiSelectorAdapter = MultiSelectorAdapter()

    init {
        initRecycler()
    }

    fun setData(dataList: List<MultiSelectorItemData>) {
        multiSelectorAdapter.updateList(dataList)
    }

    fun setItemClickListener(listener: MultiSelectorItemClickListener?) {
        // A null listener is replaced with EmptyMultiSelectorItemClickListener, so the adapter is
        // never handed null.
        multiSelectorAdapter.setItemClickListener(listener ?: EmptyMultiSelectorItemClickListener)
    }

    private fun initRecycler() {
        setHasFixedSize(true)
        addItemDecoration(MultiSelectorItemDecoration())
        adapter = multiSelectorAdapter
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

}
