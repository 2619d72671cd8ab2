/*
 * Holds the chosen category id, whether saved advert data exists, and an optional rent period.
 */
package kz.dalbebex.advert.create.presentation.selectcategory.model

data class CategoryData(val categoryId: Int, val hasSavedAdvertData: Boolean, val rentPeriod: String? = null)
