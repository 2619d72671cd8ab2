/*
 * Loads the screen data and parameters for editing an advert and exposes them to the view as
 * LiveData. Loading starts from init: the use case runs on the IO context and reports back through
 * the Presenter callbacks, which use postValue so they can be called off the main thread.
 * Parameter maps from the view lose their null values before reaching the repository, either as
 * the current snapshot or as an update.
 */
package kz.dalbebex.advert.edit.presentation.parameters

import kz.albevo.sdk.util.extension.collections.filterNotNullValues
import androidx.lifecycle.LiveData

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.dalbebex.advert.edit.domain.model.EditAdvertScreenParams
import kz.dalbebex.advert.edit.domain.model.ScreenDataWithParams
import kz.dalbebex.advert.edit.domain.repository.EditAdvertParamsRepository
import kz.dalbebex.advert.edit.domain.usecase.GetScreenDataWithParamsUseCase
import kz.dalbebex.post.domain.ScreenData
import kz.dalbebex.post.domain.parameters.Parameter
import kz.dalbebex.post.domain.parameters.ParameterType
import kz.dalbebex.post.presentation.parameters.ParameterViewFactory
import kz.dalbebex.ui.widget.forms.TextInputViewData

class EditAdvertParametersViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main.immediate,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val editAdvertScreenParams: EditAdvertScreenParams,
    private val getScreenDataWithParamsUseCase: GetScreenDataWithParamsUseCase,
    private val editAdvertParamsRepository: EditAdvertParamsRepository,
    private val parameterViewFactory: ParameterViewFactory
) : CoroutineViewModel(),
    EditAdvertParametersContract.LiveDataProvider,
    EditAdvertParametersContract.Controller,
    GetScreenDataWithParamsUseCase.Presenter {

    private val _isLoadingLiveData = TorvilioMutableLiveData<Boolean>()
    private val _isLoadFailedLiveData = TorvilioMutableLiveData<Boolean>()
    private val _screenDataWithParamsLiveData = TorvilioMutableLiveData<ScreenDataWithParams>()
    private val _screenDataLiveData = TorvilioMutableLiveData<ScreenData>()
    private val _priceTextInputViewDataLiveData = TorvilioMutableLiveData<TextInputViewData>()

    override val isLoadingLiveData: LiveData<Boolean>
        get() = _isLoadingLiveData
    override val isLoadFailedLiveData: LiveData<Boolean>
        get() = _isLoadFailedLiveData
    override val screenDataWithParamsLiveData: LiveData<ScreenDataWithParams>
        get() = _screenDataWithParamsLiveData
    override val screenDataLiveData: LiveData<ScreenData>
        get() = _screenDataLiveData
    override val priceTextInputViewDataLiveData: LiveData<TextInputViewData>
        get() = _priceTextInputViewDataLiveData

    /**
     * Loading starts as soon as the view model is built, so the LiveData fields above must already
     * exist; they do, because Kotlin runs property initialisers and init blocks in declaration
     * order.
     */
    init {
        loadScreenData()
    }

    override fun loadScreenData() {
        launch {
            // Both flags are reset before each attempt, so a retry after a failure clears the
            // failure state.
            _isLoadingLiveData.value = true
            _isLoadFailedLiveData.value = false

            withContext(ioContext) {
                getScreenDataWithParamsUseCase.execute(editAdvertScreenParams, this@EditAdvertParametersViewModel)
            }

            // Reached once execute returns, whether it reported success or failure.
            _isLoadingLiveData.value = false
        }
    }

    override fun onScreenDataWithParamsLoadSuccess(screenDataWithParams: ScreenDataWithParams) {
        // postValue rather than value, because this callback may run on the IO context.
        _screenDataLiveData.postValue(screenDataWithParams.screenData)
        _screenDataWithParamsLiveData.postValue(screenDataWithParams)

        // The price input is null when no "price" parameter is found.
        _priceTextInputViewDataLiveData.postValue(
            getPriceTextInputViewData(screenDataWithParams.screenData.params)
        )
    }

    override fun onScreenDataWithParamsLoadFailure() {
        // Only the failure flag is set; previously loaded data is left as it was.
        _isLoadFailedLiveData.postValue(true)
    }

    override fun onParamsShown(params: Map<String, Any?>) {
        // Null values are dropped, so a parameter the view reports as null is not stored.
        editAdvertParamsRepository.storeCurrentAdvertParams(params.filterNotNullValues().toMap())
    }

    /**
     * Same null filtering as onParamsShown, but sent as an update instead of the stored snapshot.
     */
    override fun onParamsValidated(params: Map<String, Any?>) {
        editAdvertParamsRepository.updateAdvertParams(params.filterNotNullValues().toMap())
    }

    private fun getPriceTextInputViewData(parameters: List<Parameter>): TextInputViewData? {
        // Example: a GROUP named "parameter-price" whose elements hold "price" yields that
        // element, a flat list is searched for "price" directly, and no match returns null.
        val priceParameter = getPriceScreenParams(parameters).firstOrNull { it.name == "price" } ?: return null
        return parameterViewFactory.createPriceInputViewData(priceParameter, R.drawable.ic_tenge_black)
    }

    /**
     * Берем параметры из группы "parameter-price"; если такой группы нет, используем исходный список.
     */
    private fun getPriceScreenParams(params: List<Parameter>): List<Parameter> =
        params.firstOrNull { it.type == ParameterType.GROUP && it.name == "parameter-price" }?.elements ?: params
}
