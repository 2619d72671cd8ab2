package kz.dalbebex.search.categories.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Данные категории для отображения. Может содержать в себе такие же данные
 * в виде подкатегории.
 */
@Parcelize
data class SearchCategoryItemViewData(val id: Int,
                                      val title: String,
                                      val fullTitle: String,
                                      val count: String,
                                      val subcategory: SearchCategoryViewData?) : Parcelable
