/*
 * Inflates one layout_item_category row per Category and gives each holder the shared listener, so
 * a tap on a row reaches the selection logic without passing back through the adapter.
 */
package kz.dalbebex.advert.create.presentation.selectcategory

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.selectcategory.listeners.CategorySelectionListener
import kz.dalbebex.advert.create.presentation.selectcategory.model.Category

class SelectCategoryAdapter(
    private val categorySelectionListener: CategorySelectionListener
) : RecyclerView.Adapter<SelectCategoryViewHolder>() {

    /**
     * Replaced as a whole by setItems and never changed in place.
     */
    private var items = listOf<Category>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectCategoryViewHolder =
        SelectCategoryViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.layout_item_category,
                    parent,
                    false
                )
        )

    override fun onBindViewHolder(holder: SelectCategoryViewHolder, position: Int) {
        holder.onBind(items[position], categorySelectionListener)
    }

    override fun getItemCount() = items.size

    fun setItems(categories: List<Category>) {
        items = categories
        // The whole list changes when moving between levels, so every row is redrawn rather than
        // diffed.
        notifyDataSetChanged()
    }
}
