/*
 * Parcelable view data for one pager page: its title, a name, and the items shown as its rows.
 */
package kz.dalbebex.search.categories.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchCategoryViewData(val title: String,
                                  val name: String,
                                  val items: List<SearchCategoryItemViewData>) : Parcelable
