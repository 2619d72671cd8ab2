/*
 * Handles the success sheet's close action. It emits a true close event, which the fragment
 * handles by finishing its activity, and then hands off to the injected delegate. The event is
 * emitted before the delegate runs.
 */
package kz.albevo.payments.presentation.balancefill

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kz.albevo.payments.domain.delegates.OnBalanceFillSuccessActionDelegate
import kz.albevo.payments.utils.Event

internal class BalanceFillSuccessBottomSheetViewModel(
    private val onBalanceFillSuccessActionDelegate: OnBalanceFillSuccessActionDelegate
) : ViewModel() {

    private val _closeBalanceFillEventLiveData = MutableLiveData<Event<Boolean>>()
    val closeBalanceFillEventLiveData: LiveData<Event<Boolean>> = _closeBalanceFillEventLiveData

    fun onPaymentSuccessActionButtonClicked() {
        _closeBalanceFillEventLiveData.value = Event(true)

        onBalanceFillSuccessActionDelegate.handle()
    }

}
