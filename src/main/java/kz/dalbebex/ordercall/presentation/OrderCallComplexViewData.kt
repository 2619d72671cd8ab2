/*
 * A Parcelable snapshot of the complex, passed into the dialog through its arguments. Fields with
 * defaults may be omitted, and isFree is added to every phone send.
 */
package kz.dalbebex.ordercall.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderCallComplexViewData(
    val id: String,
    val complexId: String,
    val name: String?,
    val alias: String?,
    val url: String?,
    val price: String?,
    val title: String?,
    val eventScreen: String = "",
    val isLayout: String?,
    val phone: String? = null,
    val dialogTitle: String,
    val dialogDescription: String,
    val successDialogDescription: String? = null,
    val isFree: Boolean = false
) : Parcelable
