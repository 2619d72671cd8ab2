/*
 * Errors of SMS code confirmation, split into a State branch holding no error or a wrong-code
 * message, and an Event branch for a failed request; all are Parcelable.
 */
package kz.albevo.authentication.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

internal sealed class SmsCodeConfirmationError : Parcelable {
    sealed class State : SmsCodeConfirmationError() {
        @Parcelize
        object NoError : State()
        @Parcelize
        data class WrongCode(val message: String) : State()
    }

    sealed class Event : SmsCodeConfirmationError() {
        @Parcelize
        data class RequestFailed(val message: String) : Event()
    }
}
