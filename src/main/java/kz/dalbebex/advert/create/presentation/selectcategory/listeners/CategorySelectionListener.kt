/*
 * Callback through which a row reports which category was tapped.
 */
package kz.dalbebex.advert.create.presentation.selectcategory.listeners

import kz.dalbebex.advert.create.presentation.selectcategory.model.Category

interface CategorySelectionListener {
    fun onCategorySelected(category: Category)
}
