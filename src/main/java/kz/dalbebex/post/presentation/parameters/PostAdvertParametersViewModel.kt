/*
 * Runs the advert parameters screen in either a required or an optional mode, fixed at
 * construction. In required mode, init checks connectivity, may load and save object info,
 * requests parameter definitions for the repository's category, and reads screen data only if that
 * request succeeds. Optional mode reads screen data straight away. Screen data, the initial
 * values, progress, errors and navigation all reach the view through LiveData. Validation
 * callbacks log analytics tagged with the mode's screen name, persist the values and emit forward
 * navigation.
 */
package kz.dalbebex.post.presentation.parameters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.net.UnknownHostException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.util.extension.collections.filterNotNullValues
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.ScreenData
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.domain.parameters.LoadAndSaveObjectInfoUseCase
import kz.dalbebex.post.domain.parameters.PostParametersRepository
import kz.dalbebex.post.presentation.model.Navigation
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.toStringOrEmpty

/**
 * Key shared by saveParametersStates, which writes the in-progress map, and loadScreenData, which
 * reads it back after the state is restored.
 */
private const val PARAMETERS_VALUE_KEY = "parameters_value"

internal class PostAdvertParametersViewModel(
    private val isOptionalParameters: Boolean,
    private val savedStateHandle: SavedStateHandle,
    private val postAdvertOrigin: PostAdvertOrigin?,
    private val postParametersRepository: PostParametersRepository,
    private val advertRepository: LocalAdvertRepository,
    private val createAdvertEventLogger: CreateAdvertEventLogger,
    private val loadAndSaveObjectInfoUseCase: LoadAndSaveObjectInfoUseCase,
    private val ioContext: CoroutineDispatcher = Dispatchers.IO,
    private val uiContext: CoroutineDispatcher = Dispatchers.Main,
) : ViewModel() {

    private val _screenData = MutableLiveData<ScreenData>()
    private val _parametersValue = MutableLiveData<Map<String, Any?>>()
    private val _navigation = TorvilioMutableLiveData<Navigation>()
    private val _progressVisibility = MutableLiveData<Boolean>()
    private val _error = MutableLiveData<Exception>()

    /**
     * Both branches end in loadScreenData; only required mode goes through the network load first.
     */
    init {
        if (isOptionalParameters) {
            loadScreenData()
        } else {
            loadParameters()
        }
    }

    val screenData: LiveData<ScreenData>
        get() = _screenData

    val parametersValue: LiveData<Map<String, Any?>>
        get() = _parametersValue

    val navigation: LiveData<Navigation>
        get() = _navigation

    val progressVisibility: LiveData<Boolean>
        get() = _progressVisibility

    val error: LiveData<Exception>
        get() = _error

    fun getCategoryId(): Int {
        return advertRepository.getCategoryId()
    }

    fun loadParameters() {
        viewModelScope.launch {
            _progressVisibility.value = true
            // This check runs before any IO. When offline, progress is cleared and an
            // UnknownHostException is posted, so loadScreenData is never reached.
            if (!Util.isOnline()) {
                _progressVisibility.value = false
                _error.value = UnknownHostException()
                return@launch
            }
            // For every origin except VALUATION, object info is loaded and saved before the
            // parameters request starts; the two steps run one after the other on ioContext.
            if (postAdvertOrigin != PostAdvertOrigin.VALUATION) {
                withContext(ioContext) {
                    loadAndSaveObjectInfoUseCase.execute()
                }
            }

            val response = withContext(ioContext) {
                postParametersRepository.loadParameters(getCategoryId().toStringOrEmpty())
            }
            // Progress is hidden before branching, so both Success and Error leave it hidden, and
            // loadScreenData then runs without the indicator.
            _progressVisibility.value = false
            when (response) {
                is Response.Success -> {
                    loadScreenData()
                }
                is Response.Error -> {
                    _error.value = response.error
                }
            }
        }
    }

    /**
     * Writes only to saved state and leaves the repository untouched; loadScreenData prefers this
     * map when it exists.
     */
    fun saveParametersStates(parameters: Map<String, Any?>) {
        savedStateHandle.set(PARAMETERS_VALUE_KEY, parameters)
    }

    /**
     * Launches its own coroutine on ioContext and returns at once, so callers do not wait for the
     * write.
     */
    fun saveParametersValue(parameters: Map<String, Any?>) {
        viewModelScope.launch(ioContext) {
            advertRepository.saveParameters(parameters)
        }
    }

    fun onNextClicked() {
        createAdvertEventLogger.sendNextButtonClickEvent(getScreen())
    }

    /**
     * The save runs in a separate coroutine, so Forward is set without waiting for the repository
     * write to complete.
     */
    fun onParametersValidated(parameters: Map<String, Any?>) {
        viewModelScope.launch {
            saveParametersValue(parameters)
            _navigation.value = Navigation.Forward()
        }
    }

    fun onValidationFailed(errorDescription: String) {
        createAdvertEventLogger.sendValidationErrorEvent(getScreen(), errorDescription)
    }

    /**
     * The repository is read on ioContext, and LiveData values are then assigned on uiContext,
     * because setValue must be called on the main thread.
     */
    private fun loadScreenData() {
        viewModelScope.launch(ioContext) {
            val data = if (isOptionalParameters) {
                postParametersRepository.getOptionalScreenData()
            } else {
                postParametersRepository.getRequiredScreenData()
            }

            withContext(uiContext) {
                // If the screen data is null, the previous value is kept, but parameter values are
                // still published below.
                if (data != null) {
                    _screenData.value = data
                }

                // Saved UI state takes precedence over the values stored in the repository
                val savedState = savedStateHandle.get<Map<String, Any?>>(PARAMETERS_VALUE_KEY)
                // For example, if saved state holds {"rooms": 2}, that map is emitted unchanged;
                // otherwise the repository's stored map is passed through filterNotNullValues.
                _parametersValue.value = savedState
                    ?: advertRepository.getParameters().filterNotNullValues()
            }
        }
    }

    /**
     * Screen name attached to the next-click and validation-error analytics events, so the two
     * modes are reported separately.
     */
    private fun getScreen(): String {
        return if (isOptionalParameters) {
            "extra_details"
        } else {
            "details"
        }
    }
}
