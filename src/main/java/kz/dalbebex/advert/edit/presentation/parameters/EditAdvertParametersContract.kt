/*
 * Splits the parameters screen's view model into observable state the view reads (loading,
 * failure, loaded data, price input) and the calls the view makes back into it.
 */
package kz.dalbebex.advert.edit.presentation.parameters

import androidx.lifecycle.LiveData

import kz.dalbebex.advert.edit.domain.model.ScreenDataWithParams
import kz.dalbebex.post.domain.ScreenData
import kz.dalbebex.ui.widget.forms.TextInputViewData

interface EditAdvertParametersContract {

    interface LiveDataProvider {
        val isLoadingLiveData: LiveData<Boolean>
        val isLoadFailedLiveData: LiveData<Boolean>
        val screenDataWithParamsLiveData: LiveData<ScreenDataWithParams>
        val screenDataLiveData: LiveData<ScreenData>
        val priceTextInputViewDataLiveData: LiveData<TextInputViewData>
    }

    interface Controller {
        fun loadScreenData()
        /**
         * Called with the values as first displayed; the view model stores them as the current
         * parameters.
         */
        fun onParamsShown(params: Map<String, Any?>)
        fun onParamsValidated(params: Map<String, Any?>)
    }
}
