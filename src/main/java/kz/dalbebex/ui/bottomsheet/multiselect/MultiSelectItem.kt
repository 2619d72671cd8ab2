/*
 * One selectable row that can be parcelled into fragment arguments. Only isSelected is mutable,
 * and the sheet toggles it.
 */
package kz.dalbebex.ui.bottomsheet.multiselect

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MultiSelectItem(
    val id: String,
    val name: String,
    val icon: String? = null,
    var isSelected: Boolean = false
) : Parcelable
