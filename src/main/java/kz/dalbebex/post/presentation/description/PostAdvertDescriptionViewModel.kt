/*
 * Backs the advert description step: on creation it loads the description screen config in the
 * background, picks the "text" parameter, builds a multi-line text input from it and publishes
 * title, input and current text through one LiveData. The current text comes from saved state
 * first, then from the local advert repository. When the user presses next, analytics is logged
 * first, then the text is written to saved state, re-published to the screen if data is already
 * loaded, and persisted to the repository on the IO context.
 */
package kz.dalbebex.post.presentation.description

import android.text.InputType
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.parameters.PostParametersRepository
import kz.dalbebex.post.presentation.description.model.PostAdvertDescriptionViewData
import kz.dalbebex.post.presentation.parameters.ParameterViewFactory
import kz.dalbebex.utils.CoroutineViewModel
import kotlin.coroutines.CoroutineContext

/**
 * The same key is used for the saved state, the screen parameter lookup and the repository, so all
 * three refer to one value.
 */
private const val TEXT_PARAMETER_NAME = "text"

internal class PostAdvertDescriptionViewModel(
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val createAdvertEventLogger: CreateAdvertEventLogger,
    private val advertRepository: LocalAdvertRepository,
    private val postParametersRepository: PostParametersRepository,
    private val parameterViewFactory: ParameterViewFactory,
    private val savedStateHandle: SavedStateHandle,
): CoroutineViewModel(ioContext), PostAdvertDescriptionContract.Controller, PostAdvertDescriptionContract.LiveDataProvider {

    private val screenViewDataLiveData = TorvilioMutableLiveData<PostAdvertDescriptionViewData>()

    init {
        // Loading starts at construction; if the screen data or the "text" parameter is missing,
        // nothing is ever published.
        setUpDescriptionViewData()
    }

    override val textInputViewDataLiveData: LiveData<PostAdvertDescriptionViewData>
        get() = this.screenViewDataLiveData

    override fun onNextButtonClicked(enteredDescription: String) {
        sendNextButtonClickedAnalytics()
        saveDescriptionValue(enteredDescription)
    }

    override fun saveDescriptionValue(enteredDescription: String) {
        savedStateHandle[TEXT_PARAMETER_NAME] = enteredDescription
        // Before the first load has published, the value is null and the screen is not updated
        // here; only the saved state and the repository receive the text.
        screenViewDataLiveData.value?.let {
            screenViewDataLiveData.postValue(
                PostAdvertDescriptionViewData(
                    title = it.title,
                    textInputViewData = it.textInputViewData,
                    value = enteredDescription,
                )
            )
        }
        viewModelScope.launch(ioContext) {
            advertRepository.saveParameters(mapOf(TEXT_PARAMETER_NAME to enteredDescription))
        }
    }

    private fun sendNextButtonClickedAnalytics() {
        val nextButtonName = "description"

        createAdvertEventLogger.sendNextButtonClickEvent(nextButtonName)
    }

    private fun setUpDescriptionViewData() {
        viewModelScope.launch(ioContext) {
            val screenData = postParametersRepository.getDescriptionScreenData() ?: return@launch
            // If several parameters are named "text", the last one wins.
            val descriptionParam = screenData.params.findLast { it.name == TEXT_PARAMETER_NAME } ?: return@launch
            val descriptionViewData = parameterViewFactory.createTextInputViewData(descriptionParam)
                .also {
                    // Forces multi-line free text whatever input type and line count the factory
                    // set.
                    it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    it.inputLines = null
                }
            // Saved state wins over the repository, so text kept across a process restore replaces
            // the last persisted value.
            val descriptionValue = savedStateHandle.get<String>(TEXT_PARAMETER_NAME) ?: advertRepository.getString(TEXT_PARAMETER_NAME)

            val screenViewData = PostAdvertDescriptionViewData(
                title = screenData.title,
                textInputViewData = descriptionViewData,
                value = descriptionValue,
            )

            screenViewDataLiveData.postValue(screenViewData)
        }
    }
}
