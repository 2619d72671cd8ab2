/*
 * Declares how the address step's view model and fragment talk to each other. LiveDataProvider
 * carries the loaded screen layout, the param maps to write into the form, loading and failure
 * flags, the map preview point, and one-off requests to open the map, the complex picker or an
 * info dialog. Controller carries what the form reports back: reloads, text edits, map and complex
 * results, and the values shown or validated.
 */
package kz.dalbebex.advert.edit.presentation.address

import androidx.lifecycle.LiveData
import kotlin.Pair
import kz.dalbebex.complex.presentation.select.model.ComplexResult
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.post.domain.ScreenData
import kz.dalbebex.post.presentation.address.AddressMapEditData
import kz.dalbebex.post.presentation.address.AddressMapEditResultData
import kz.dalbebex.ui.dialog.infoviewdialog.InfoViewDialogViewData

interface EditAdvertAddressContract {

    interface LiveDataProvider {
        val screenDataLiveData: LiveData<ScreenData>
        val paramsLiveData: LiveData<Map<String, Any>>
        val isLoadingLiveData: LiveData<Boolean>
        val isLoadFailedLiveData: LiveData<Boolean>
        val openMapLiveData: LiveData<AddressMapEditData>
        val mapInitialCoordinatesLiveData: LiveData<GeoPoint>
        val selectComplexLiveData: LiveData<Pair<String, String>>
        val uneditableViewLiveData: LiveData<InfoViewDialogViewData>
    }

    interface Controller {
        fun onLoadScreenData()
        fun onTextInputValueChanged(params: Map<String, Any>)
        fun onMapClicked(currentParams: Map<String, Any>)
        fun onMapResultReceived(editResultData: AddressMapEditResultData)
        fun onComplexSelected(complexResult: ComplexResult)
        fun onParamsShown(params: Map<String, Any>)
        fun onParamsValidated(params: Map<String, Any>)
    }
}
