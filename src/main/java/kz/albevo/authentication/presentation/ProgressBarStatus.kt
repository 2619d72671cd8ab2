/*
 * Parcelable show-or-hide state for a progress bar, with one object for each state.
 */
package kz.albevo.authentication.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ProgressBarStatus : Parcelable {
    @Parcelize
    object Show : ProgressBarStatus()
    @Parcelize
    object Hide : ProgressBarStatus()
}
