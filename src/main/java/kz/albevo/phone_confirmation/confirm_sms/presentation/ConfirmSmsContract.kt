/*
 * Splits the SMS confirmation screen's contract in two: user actions go in through Controller, and
 * the state that the view renders comes out through LiveDataProvider.
 */
package kz.albevo.phone_confirmation.confirm_sms.presentation

import androidx.lifecycle.LiveData

import kz.albevo.authentication.presentation.ProgressBarStatus
import kz.albevo.authentication.presentation.SmsCodeConfirmationError
import kz.albevo.authentication.presentation.TimerTextStatus

internal interface ConfirmSmsContract {
    interface Controller {
        fun onCloseClicked()
        fun onCodeTyped(code: String)
        fun onResendCodeClicked()
    }

    /**
     * The view observes these four streams and only reads them; all writes happen in the
     * implementing ViewModel.
     */
    interface LiveDataProvider {
        val progressBarStatusLiveData: LiveData<ProgressBarStatus>
        val errorStatusLiveData: LiveData<SmsCodeConfirmationError>
        val timerTextStatusLiveData: LiveData<TimerTextStatus>
        val successConfirmationLiveData: LiveData<Unit>
    }
}
