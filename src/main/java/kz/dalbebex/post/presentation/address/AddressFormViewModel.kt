/*
 * Drives the address step of advert posting. Form parameters load on the IO dispatcher into
 * parameters, and each text edit is saved as it changes. On Next, the current list is validated: a
 * clean list is saved and forward navigation is emitted, while an invalid one publishes the
 * invalid map and logs an error summary. A picked complex is stored in SavedStateHandle and saved
 * at once. It is saved again before moving forward, and the form reloads with flags saying whether
 * street and building were filled from it.
 */
package kz.dalbebex.post.presentation.address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.complex.presentation.select.model.ComplexResult
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.address.GetAddressFormParametersUseCase
import kz.dalbebex.post.domain.address.SaveAddressFormParametersUseCase
import kz.dalbebex.post.domain.address.SaveComplexParametersUseCase
import kz.dalbebex.post.domain.address.ValidateParametersUseCase
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.presentation.model.Navigation
import kz.dalbebex.post.presentation.model.Parameter
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.post.presentation.model.TextGroup
import kz.dalbebex.utils.Event


/**
 * Key for the last picked ComplexResult, read back in saveAndGoForward so it is written again
 * before navigating.
 */
private const val KEY_SELECTED_COMPLEX_RESULT = "SELECTED_COMPLEX_RESULT"

internal class AddressFormViewModel(
    private val stateHandle: SavedStateHandle,
    private val postAdvertOrigin: PostAdvertOrigin?,
    private val getAddressFormParametersUseCase: GetAddressFormParametersUseCase,
    private val validateParametersUseCase: ValidateParametersUseCase,
    private val saveAddressFormParametersUseCase: SaveAddressFormParametersUseCase,
    private val saveComplexParametersUseCase: SaveComplexParametersUseCase,
    private val createAdvertEventLogger: CreateAdvertEventLogger,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private val _parameters = MutableLiveData<List<Parameter>>()
    val parameters: LiveData<List<Parameter>> get() = _parameters

    private val _invalidParameters = MutableLiveData<Map<Int, Parameter>>()
    val invalidParameters: LiveData<Map<Int, Parameter>> get() = _invalidParameters

    private val _navigation = TorvilioMutableLiveData<Navigation>()
    val navigation: LiveData<Navigation> get() = _navigation

    private val _selectComplexLiveData = MutableLiveData<Event<Pair<String, String>>>()
    val selectComplexLiveData: LiveData<Event<Pair<String, String>>> get() = _selectComplexLiveData

    /**
     * Reads "map.complex" through the repository exposed by the get use case; a null value turns
     * into an empty string.
     */
    private fun getChosenComplexId(): String {
        return getAddressFormParametersUseCase.localAdvertRepository.getString("map.complex").orEmpty()
    }

    fun onTextFieldChanged(textField: TextField) {
        viewModelScope.launch(ioDispatcher) { saveAddressFormParametersUseCase.saveChangedTextField(textField) }
    }

    /**
     * The default pair (false, false) means neither street nor building came from a complex;
     * postValue is needed because this runs off the main thread.
     */
    fun loadParameters(complexAddressAutoCompletionInfo: Pair<Boolean, Boolean> = Pair(false, false)) {
        viewModelScope.launch(ioDispatcher) {
            _parameters.postValue(getAddressFormParametersUseCase.invoke(complexAddressAutoCompletionInfo))
        }
    }

    fun onNextClicked() {
        createAdvertEventLogger.sendNextButtonClickEvent("address")
        // Before the first load posts, value is null, so validation then runs on an empty list.
        val parameters = _parameters.value.orEmpty()
        val invalidParameters = validateParametersUseCase(parameters = parameters)
        if (invalidParameters.isEmpty()) {
            saveAndGoForward(parameters = parameters)
        } else {
            createAdvertEventLogger.sendValidationErrorEvent(
                "address",
                getInvalidatedParametersErrors(parameters = invalidParameters.values).take(100)
            )
            // setValue requires the main thread, so this method must be called from there.
            _invalidParameters.value = invalidParameters
        }
    }

    fun onComplexSelectItemClicked(parentRegionId: String) {
        // Pairs the region id with the currently stored complex id, so the picker can open scoped
        // to the region with the current choice.
        _selectComplexLiveData.value = Event(parentRegionId to getChosenComplexId())
    }

    fun onComplexSelected(complexResult: ComplexResult) {
        stateHandle[KEY_SELECTED_COMPLEX_RESULT] = complexResult
        viewModelScope.launch(ioDispatcher) {
            // Example: streetName "Abay" with a blank streetNumber gives the pair (true, false).
            val wasStreetAutoFilled = !complexResult.streetName.isNullOrBlank()
            val wasBuildingAutoFilled = !complexResult.streetNumber.isNullOrBlank()
            val complexAddressAutoCompletionInfo = wasStreetAutoFilled to wasBuildingAutoFilled
            saveComplexParametersUseCase(complexResult = complexResult, postAdvertOrigin = postAdvertOrigin)
            // Runs after saveComplexParametersUseCase returns, so the reload reads the saved
            // complex; loadParameters starts its own coroutine.
            loadParameters(complexAddressAutoCompletionInfo = complexAddressAutoCompletionInfo)
        }
    }

    private fun saveAndGoForward(parameters: List<Parameter>) {
        // Launched on viewModelScope's main dispatcher, so setting _navigation.value is allowed;
        // navigation fires only after both saves finish.
        viewModelScope.launch {
            withContext(ioDispatcher) {
                stateHandle.get<ComplexResult>(KEY_SELECTED_COMPLEX_RESULT)?.let {
                    saveComplexParametersUseCase.invoke(complexResult = it, postAdvertOrigin = postAdvertOrigin)
                }
                saveAddressFormParametersUseCase(parameters = parameters)
            }
            _navigation.value = Navigation.Forward()
        }
    }

    private fun getInvalidatedParametersErrors(parameters: Collection<Parameter>): String {
        // Builds the summary by appending. A TextGroup adds only its halves whose errorText is
        // non-null, and other parameter types add nothing. Example: a TextField named "street"
        // with errorText "Required" adds "street -> Required, ".
        return parameters.fold(String()) { errorLog, parameter ->
            when (parameter) {
                is TextField -> errorLog + getError(name = parameter.name, description = parameter.errorText)
                is TextGroup -> buildString {
                    append(errorLog)
                    with(parameter) {
                        first.errorText?.let { append(getError(name = first.name, description = it)) }
                        second.errorText?.let { append(getError(name = second.name, description = it)) }
                    }
                }
                else -> errorLog
            }
        }
    }

    /**
     * A null description is rendered as the text "null".
     */
    private fun getError(name: String, description: String?): String = "$name -> $description, "
}
