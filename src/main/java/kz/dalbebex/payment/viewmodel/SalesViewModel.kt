/*
 * Provides the sales screen with a service component. It takes a cached copy from SalesRepository
 * when one exists, and otherwise starts a load with itself as the listener. Loading state, the
 * component and load errors go out through LiveData. The Boolean observable is subscribed in init
 * and unsubscribed in onCleared. A true value from it asks to close the window only after
 * onPaymentSuccess has recorded a payment for a service the repository recognises.
 */
package kz.dalbebex.payment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kz.albevo.bff.components.BffComponentModel
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.payment.model.SalesRepository
import kz.dalbebex.payment.model.ServiceComponentLoadListener
import kz.dalbebex.payment.model.SuccessPaymentData
import kz.dalbebex.utils.SingleLiveEvent
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer

class SalesViewModel(
    private val salesRepository: SalesRepository,
    private val paymentLoaderFinishObservable: Observable<Boolean>,
    private val source: String?
) : ViewModel(), ServiceComponentLoadListener, Observer<Boolean> {

    val isLoadingData = MutableLiveData<Boolean>()
    val serviceComponentLoadErrorMessageLiveData = MutableLiveData<String>()
    val serviceComponentLoadLiveData =  MutableLiveData<BffComponentModel>()
    val closeWindowLiveData = SingleLiveEvent<Boolean>()

    private var isPaymentSuccess: Boolean = false

    init {
        isLoadingData.value = false
        paymentLoaderFinishObservable.subscribe(this)
    }

    override fun onCleared() {
        paymentLoaderFinishObservable.unsubscribe(this)
    }
    override fun onServiceComponentLoaded(
        advertId: String,
        service: String,
        status: String,
        serviceBffComponentModel: BffComponentModel
    ) {
        salesRepository.setServiceComponent(advertId, service, status, serviceBffComponentModel)
        serviceComponentLoadLiveData.value = serviceBffComponentModel
        isLoadingData.value = false
    }
    /**
     * A null exception message becomes the text "null" here.
     */
    override fun onServiceComponentLoadError(error: ResponseException) {
        // The message is shown as it is, without being used as a format pattern.
        serviceComponentLoadErrorMessageLiveData.value = error.message.toString()
        isLoadingData.value = false
    }
    override fun notify(data: Boolean){
        if (data && isPaymentSuccess) {
            closeWindowLiveData.value = true
        }
    }
    fun onNeedServiceComponent(advertId: String, service: String, status: String) {
        isLoadingData.value = true
        // Only a source starting with "deeplink" counts, and a null source counts as false.
        val isDeeplink = source?.startsWith("deeplink") ?: false
        val serviceComponent =
            salesRepository.getServiceComponent(advertId, service, status, isDeeplink)
        // A cached component is published at once and ends loading; otherwise loading stays true
        // until one of the listener callbacks clears it.
        if (serviceComponent != null) {
            serviceComponentLoadLiveData.value = serviceComponent
            isLoadingData.value = false
        } else {
            salesRepository.loadServiceComponent(
                advertId,
                service,
                status,
                isDeeplink,
                this
            )
        }
    }

    fun onPaymentSuccess(data: SuccessPaymentData) {
        // Payments for other advert and service pairs are ignored, and once the flag is set,
        // nothing here resets it.
        if (salesRepository.isService(data.advertId, data.service).not())
            return
        isPaymentSuccess = true
    }
}
