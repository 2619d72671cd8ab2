/*
 * Carries the three dialog texts, and @Parcelize generates the Parcelable code for the bundle.
 */
package kz.dalbebex.ui.dialog.infoviewdialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InfoViewDialogViewData(
    val title: String,
    val description: String,
    val buttonText: String
) : Parcelable
