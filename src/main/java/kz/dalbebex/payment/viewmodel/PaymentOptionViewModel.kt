/*
 * Loads one advert as soon as the view model is created and exposes it to the screen through
 * LiveData. The constructor's coroutine runs the API call on the IO context, converts failures
 * through the exception factory, and handles the response back on the main context. On success the
 * JSON becomes an Advert, and both the object and its title are published. On a parse or request
 * failure the error is logged and a string resource id goes out as an error event.
 */
package kz.dalbebex.payment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.databind.JsonNode
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.api.AdvertApi
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.Advert
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.SingleLiveEvent
import org.json.JSONException
import org.json.JSONObject

internal val TAG = Logger.makeLogTag("PaymentOptionViewModel")

class PaymentOptionViewModel(
    advertId: String,
    storageId: String,
    advertApi: AdvertApi,
    exceptionFactory: AbstractExceptionFactory,
    coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(coroutineContextProvider.main) {

    val advertData = MutableLiveData<Advert>()
    val advertTitleData = MutableLiveData<String>()
    val errorMessageData = SingleLiveEvent<Int>()

    init {
        launch {
            val request = withContext(coroutineContextProvider.io) {
                advertApi.getAdvert(storageId, advertId)
                    .executeSafely(exceptionFactory)
            }
            when (request) {
                is Response.Success -> handleSuccessGetAdvert(request.result)
                is Response.Error -> handleFailureGetAdvert(request.error)
            }
        }
    }

    // A null result becomes the text "null" through toString, and JSONObject rejects that text, so
    // it reaches the catch and reports a parsing error rather than a request error.
    private fun handleSuccessGetAdvert(result: JsonNode?) {
        try {
            val json = JSONObject(result.toString())
            val advert = Advert(json)
            advertData.value = advert
            advertTitleData.value = advert.title
        } catch (e: JSONException) {
            Logger.e(TAG,e.localizedMessage, e)
            errorMessageData.value = R.string.error_json_parsing
        }
    }

    private fun handleFailureGetAdvert(error: Exception) {
        Logger.e(TAG, error.localizedMessage, error)
        errorMessageData.value = R.string.error_server_request
    }

}
