/*
 * Parcelable value holding an option's title, position and selection flag.
 */
package kz.albevo.kolesadesign.search_select.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchSelectData(val title: String, val index: Int, val isSelected: Boolean) : Parcelable
