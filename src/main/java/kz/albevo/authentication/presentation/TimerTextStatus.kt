/*
 * Parcelable timer label state: either shown with the text to display, or hidden.
 */
package kz.albevo.authentication.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

internal sealed class TimerTextStatus : Parcelable {
    @Parcelize
    data class ShowTimer(val timerText: String) : TimerTextStatus()
    @Parcelize
    object HideTimer : TimerTextStatus()
}
