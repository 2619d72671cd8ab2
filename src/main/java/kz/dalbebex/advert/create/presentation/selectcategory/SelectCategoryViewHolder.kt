/*
 * Shows one category's name in a RecyclerView row and reports taps on that name to a
 * CategorySelectionListener.
 */
package kz.dalbebex.advert.create.presentation.selectcategory

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.selectcategory.listeners.CategorySelectionListener
import kz.dalbebex.advert.create.presentation.selectcategory.model.Category

class SelectCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Looked up once per holder, so each rebind after recycling reuses the same view.
     */
    private val categoryNameTextView: TextView = itemView.findViewById(R.id.layout_item_category_name_text_view)

    fun onBind(category: Category, categorySelectionListener: CategorySelectionListener) {
        categoryNameTextView.text = category.name
        // Replaces any listener set by an earlier bind, so a recycled row reports only the
        // category it now shows.
        categoryNameTextView.setOnClickListener { categorySelectionListener.onCategorySelected(category) }
    }
}
