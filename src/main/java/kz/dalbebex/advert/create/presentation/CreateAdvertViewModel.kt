/*
 * Runs the step-by-step flow for posting a new advert or editing an existing one, and turns the
 * results into LiveData for the screens. Either onStart overload must run first, because it puts
 * createAdvertInteractor into create or edit mode and loads the category parameters. That
 * interactor holds the draft shared by every step, and onCleared and onPostStepsClosed clear it.
 * Each Next click validates its step; on the contacts step a clean validation sends the advert.
 * The response then opens the package screen, the services result or the restore payment screen,
 * and failures become a CreateAdvertError event.
 */
package kz.dalbebex.advert.create.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.databind.ObjectMapper
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Stack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.postadvert.domain.PostContactInteractor
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.advert.create.data.UploadAdvertException
import kz.dalbebex.advert.create.data.model.AdvertCreateResponse
import kz.dalbebex.advert.create.domain.CreateAdvertInteractor
import kz.dalbebex.advert.create.domain.RequestMapDataInteractor
import kz.dalbebex.advert.create.domain.validation.CreateAdvertValidationException
import kz.dalbebex.advert.create.domain.validation.CreateAdvertValidationInteractor
import kz.dalbebex.advert.details.domain.model.AdvertPaymentService
import kz.dalbebex.advert.domain.AdvertAppRepository
import kz.dalbebex.advert.services.result.domain.repository.AdvertServiceRepository
import kz.dalbebex.advert.services.result.presentation.model.AdvertServicesResultViewData
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.api.response.AdvertEditResponse
import kz.dalbebex.api.response.AdvertStatus
import kz.dalbebex.api.response.CategoryParameterResponse
import kz.dalbebex.api.response.PackageShowMode
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.objects.AdvertDetail
import kz.dalbebex.objects.CategoryItem
import kz.dalbebex.objects.StorageId
import kz.dalbebex.payment.model.ServiceHelper
import kz.dalbebex.payment.model.SuccessPaymentData
import kz.dalbebex.payment.view.PaymentScreenViewData
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.getPhotoPlaceholderResId
import kz.dalbebex.utils.toSafeLong

@SuppressWarnings("VariableNaming")
private const val DEFAULT_SOURCE = "undefined"

/**
 * Log tag used when an edit error body cannot be parsed; internal, so other files in the module
 * can share it.
 */
internal val TAG = Logger.makeLogTag("CreateAdvertViewModel")

/**
 * Step indices in screen order; onNextStepClicked and onValidationFinish match on the same numbers
 * as literals (0, 2, 3), so renumbering these means changing those branches too.
 */
const val STEP_PARAMETERS = 0
const val STEP_PHOTO = 1
const val STEP_ADDRESS = 2
const val STEP_CONTACTS = 3
const val FINAL_STEP = STEP_CONTACTS

@Suppress("TooManyFunctions", "LongParameterList")
class CreateAdvertViewModel(
    private val postContactInteractor: PostContactInteractor,
    private val createAdvertInteractor: CreateAdvertInteractor,
    private val createAdvertValidationInteractor: CreateAdvertValidationInteractor,
    private val requestMapDataInteractor: RequestMapDataInteractor,
    private val contextProvider: CoroutineContextProvider,
    private val exceptionMessageFactory: ExceptionMessageFactory,
    private val resourceManager: ResourceManager,
    private val objectMapper: ObjectMapper,
    private val advertServiceRepository: AdvertServiceRepository,
    private val advertAppRepository: AdvertAppRepository,
    private val serviceHelper: ServiceHelper,
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * Set by either onStart, with "undefined" when the caller passes null, and later copied into
     * AdvertServicesViewData after a restore payment.
     */
    private var source: String? = null
    /**
     * Only the edit overload of onStart sets this. In create mode it stays null, so hasPackages
     * reads as false and the photo placeholder is chosen with a null category id.
     */
    private var advertDetail: AdvertDetail? = null

    val parametersLiveData = MutableLiveData<Event<List<CategoryParameterResponse>>>()
    /**
     * Starts as false so observers see a non-loading state before onStart runs.
     */
    val isLoadingLiveData = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Delegates on every read to the interactor's own LiveData, so edit mode is owned by the
     * interactor, not by this class.
     */
    val isEditModeChangedLiveData
        get() = createAdvertInteractor.isEditModeLiveData

    /**
     * True while a Next click is being validated or sent; toggleButtonNext(false) sets it back
     * once the flow can accept another click.
     */
    val isValidationStateLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<Event<CreateAdvertError>>()

    val placeholderLiveData = MutableLiveData<Event<Any>>()
    val editAdvertLiveData = MutableLiveData<AdvertDetail>()

    val categoryLiveData = MutableLiveData<Event<CategoryItem>>()

    val validationSuccessLiveData = MutableLiveData<Event<Any>>()
    val validationErrorLiveData = MutableLiveData<Event<Throwable>>()

    /**
     * Only onBackPressed writes this, as the previous index: pressing back on step 2 emits 1.
     */
    private val stepLiveData = TorvilioMutableLiveData<Int>()

    private val advertCreateResponseLiveData = TorvilioMutableLiveData<AdvertCreateResponse>()
    private val advertServicesResultViewDataLiveData = TorvilioMutableLiveData<AdvertServicesResultViewData>()
    private val paymentScreenViewDataLiveData = TorvilioMutableLiveData<PaymentScreenViewData>()
    private val advertServicesViewDataLiveData = TorvilioMutableLiveData<AdvertServicesViewData>()
    private val restoreServiceTextLiveData = TorvilioMutableLiveData<String?>()

    /**
     * History of opened steps; onScreenOpened pushes and onBackPressed pops, so analytics fire
     * once per real navigation.
     */
    private val openedScreens = Stack<Int>()

    fun getStepLiveData(): LiveData<Int> = stepLiveData
    fun getAdvertCreateResponseLiveData(): LiveData<AdvertCreateResponse> = advertCreateResponseLiveData

    fun getAdvertServicesResultViewDataLiveData(): LiveData<AdvertServicesResultViewData> =
        advertServicesResultViewDataLiveData

    fun getPaymentScreenViewDataLiveData(): LiveData<PaymentScreenViewData> = paymentScreenViewDataLiveData

    fun getAdvertServicesViewDataLiveData(): LiveData<AdvertServicesViewData> = advertServicesViewDataLiveData
    fun getRestoreServiceTextLiveData(): LiveData<String?> = restoreServiceTextLiveData

    /**
     * Clears the shared draft so a later flow does not start from this one's leftover parameters.
     */
    override fun onCleared() {
        createAdvertInteractor.clearState()
        super.onCleared()
    }

    fun onPostStepsClosed() {
        createAdvertInteractor.clearState()
    }

    /**
     * Create mode: the stored source falls back to "undefined", but the interactor only gets a
     * source when one was passed. A null parameter list from the interactor shows the placeholder
     * instead of the form.
     */
    fun onStart(categoryId: Int, source: String?) {
        this.source = source ?: "undefined"
        source?.let { createAdvertInteractor.setSource(it) }

        viewModelScope.launch(contextProvider.io) {
            setLoadingState(true)
            createAdvertInteractor.onAdvertCreateMode(categoryId)
            requestCategory()
            val prefilledParameterList = createAdvertInteractor.getParameterList()
            if (prefilledParameterList == null) {
                placeholderLiveData.postValue(Event(Any()))
            } else {
                withContext(contextProvider.main) {
                    // On the main thread, the send-to-market parameter is enabled before the list
                    // is posted to the form.
                    createAdvertInteractor.enableSendToMarketParameter()
                    parametersLiveData.postValue(Event(prefilledParameterList))
                }
            }
            setLoadingState(false)
        }
    }

    /**
     * Edit mode: the storage id picks how the advert is fetched and is also handed to the
     * interactor to mark archive storage. A missing advert shows the placeholder and stops here,
     * leaving advertDetail unset.
     */
    fun onStart(storageId: String, advertId: String, source: String?) {
        this.source = source ?: "undefined"
        source?.let { createAdvertInteractor.setSource(it) }
        createAdvertInteractor.setIsArchiveStorage(storageId)

        viewModelScope.launch(contextProvider.io) {
            setLoadingState(true)
            val advert = if (isEditingAdvert(storageId)) {
                createAdvertInteractor.getAdvertForEdit(advertId)
            } else {
                createAdvertInteractor.getAdvertById(advertId)
            }

            if (advert == null) {
                placeholderLiveData.postValue(Event(Any()))
                setLoadingState(false)
                return@launch
            } else {
                // Gets the raw source parameter, so a null source reaches the repository as an
                // empty string rather than "undefined".
                loadAdvertPaymentServices(advertId, source.orEmpty())
            }

            advertDetail = advert

            withContext(contextProvider.main) {
                // Edit mode must be entered before requestCategory and getParameterList, which
                // read the category and parameters from this advert.
                createAdvertInteractor.onAdvertEditingMode(advert)
            }

            requestCategory()
            val prefilledParameterList = createAdvertInteractor.getParameterList()

            if (prefilledParameterList == null) {
                placeholderLiveData.postValue(Event(Any()))
            } else {
                withContext(contextProvider.main) {
                    // setValue on the main thread delivers the parameters and the edited advert
                    // right away, before loading is switched off.
                    parametersLiveData.value = Event(prefilledParameterList)
                    createAdvertInteractor.enableSendToMarketParameter()
                    editAdvertLiveData.value = advert
                }
            }
            setLoadingState(false)
        }
    }

    /**
     * Ignores a repeat of the step already on top. With history [0, 1], another onScreenOpened(1)
     * sends no analytics, while onScreenOpened(2) pushes and reports.
     */
    fun onScreenOpened(step: Int) {
        if (openedScreens.isNotEmpty() && openedScreens.peek() == step) return
        openedScreens.push(step)
        createAdvertInteractor.sendScreenOpenedAnalytics(step)
    }

    fun onNextStepClicked(step: Int) {
        // Step 3 is the contacts step, which sends the advert
        if (step == 3 && !Util.isOnline()) {
            handleNoConnectionError()
            return
        }

        // Marks validation as running until onValidationFinish or a send failure sets it back.
        toggleButtonNext(true)

        viewModelScope.launch(contextProvider.io) {
            createAdvertInteractor.sendNextButtonClickEvent(step)
            // Each branch returns that step's validation errors. Step 1 (photos) returns none, so
            // it always passes.
            val exceptions = when (step) {
                // parameters step
                0 -> {
                    createAdvertValidationInteractor.validateParametersStep()
                }
                // location step
                2 -> {
                    // The geo point flag is set on the main thread before the address is
                    // validated.
                    withContext(contextProvider.main) {
                        requestMapDataInteractor.setGeoPoint(false)
                    }
                    createAdvertValidationInteractor.validateAddressStep()
                }
                // contacts step
                3 -> {
                    createAdvertValidationInteractor.validateContactsStep()
                }
                else -> {
                    emptyList()
                }
            }

            // onValidationFinish writes LiveData with setValue, so it must run on the main thread.
            withContext(contextProvider.main) {
                onValidationFinish(exceptions, step)
            }
            if (exceptions.isNotEmpty()) {
                // Only the last error is reported to analytics, even when several are shown.
                createAdvertInteractor.sendNewAdvertValidationErrorEvent(exceptions.last(), step)
            }
        }
    }

    /**
     * Pops the history and emits step - 1, so pressing back on step 0 emits -1.
     */
    fun onBackPressed(step: Int) {
        if (openedScreens.isNotEmpty()) {
            openedScreens.pop()
        }
        stepLiveData.value = step - 1
        createAdvertInteractor.onNavigateToPreviousStep(step)
    }

    /**
     * After a paid restore, the analytics event is logged and the services screen is opened in
     * ARCHIVE_EDIT mode.
     */
    fun onRestorePaymentSuccess(successPaymentData: SuccessPaymentData) {
        createAdvertInteractor.sendAdvertPaymentRestoreEvent(
            successPaymentData.advertId,
            successPaymentData.paymentMethodName
        )

        viewModelScope.launch {
            // The current user is loaded off the main thread. userStatus becomes -1 when no
            // DalbebexUser is found.
            val dalbebexUser = withContext(Dispatchers.IO) {
                userRepository.getCurrentUser(true) as? DalbebexUser
            }
            advertServicesViewDataLiveData.value = AdvertServicesViewData(
                advertId = successPaymentData.advertId,
                status = successPaymentData.status,
                packageShowMode = PackageShowMode.ARCHIVE_EDIT.name,
                source = source,
                categoryId = categoryLiveData.value?.peekContent()?.id,
                cabinetStatus = dalbebexUser?.status ?: -1
            )
        }
    }

    /**
     * A null category posts nothing, so observers keep their last value.
     */
    private suspend fun requestCategory() {
        val category: CategoryItem? = createAdvertInteractor.getCategory()
        if (category != null) {
            categoryLiveData.postValue(Event(category))
        }
    }

    /**
     * Only a successful response is used; an error is ignored, so the restore button text stays
     * unset.
     */
    private suspend fun loadAdvertPaymentServices(
        advertId: String,
        source: String
    ) {
        val response = withContext(contextProvider.io) {
            advertAppRepository.getAdvertPaymentServices(
                advertId = advertId,
                source = source
            )
        }
        when (response) {
            is Response.Success -> {
                handleAdvertPaymentServices(response.result)
            }
            is Response.Error -> {
            }
        }
    }

    /**
     * Uses the first matching service. It sets the restore price on the draft and posts its button
     * text; with no match both are left untouched.
     */
    private fun handleAdvertPaymentServices(advertPaymentServices: List<AdvertPaymentService>) {
        // "archive-re" is the archived advert restoring service
        val paymentService = advertPaymentServices.find {
            it.serviceName == "archive-re"
        } ?: return

        createAdvertInteractor.setPrice(paymentService.price)
        restoreServiceTextLiveData.postValue(paymentService.buttonText)
    }

    /**
     * Runs on the main thread. With no errors it opens the next step, or on step 3 checks
     * connectivity again and starts sending. That path returns early and leaves the Next button
     * marked busy, because sendAdvert resets it on failure. With errors, each one is set as a
     * separate event.
     */
    internal fun onValidationFinish(exceptions: List<CreateAdvertValidationException> = emptyList(), currentStep: Int) {
        if (exceptions.isEmpty()) {
            if (currentStep == 3) {
                if (!Util.isOnline()) {
                    handleNoConnectionError()
                    return
                } else {
                    setLoadingState(true)
                    onFinalStepValidationSuccess()
                    return
                }
            } else {
                validationSuccessLiveData.value = Event(Any())
            }
        } else {
            exceptions.forEach { exception ->
                validationErrorLiveData.value = Event(exception)
            }
        }
        toggleButtonNext(false)
    }

    /**
     * Publishing phones and the optional email are copied into the draft before sending, so the
     * request carries the latest contact data.
     */
    private fun onFinalStepValidationSuccess() {
        viewModelScope.launch(contextProvider.io) {
            setLoadingState(true)
            val phones = postContactInteractor.getPublishingPhones()
            createAdvertInteractor.setPhoneParams(phones)
            postContactInteractor.getEmail()?.let {
                createAdvertInteractor.setEmail(it)
            }
            sendAdvert()
        }
    }

    /**
     * Success needs both the flag and a non-null result. On success, loading and the busy button
     * stay as they are because another screen follows; on failure both are reset so the user can
     * retry.
     */
    private suspend fun sendAdvert() {
        val response = createAdvertInteractor.sendAdvert()
        val result = response.result

        if (response.isSuccess && result != null) {
            // Temporary phone numbers are cleared only after a successful send, so a failed send
            // keeps them for a retry.
            clearTempPhones()
            handleSendAdvertSuccess(result)
        } else {
            handleSendAdvertError(response)
            setLoadingState(false)
            toggleButtonNext(false)
        }
    }

    /**
     * An archived advert goes to the restore payment screen before any package logic. Otherwise
     * the package screen shows only if the advert has no packages and the server asks for it. In
     * create mode advertDetail is null, so shouldShowPackageScreen alone decides.
     */
    private fun handleSendAdvertSuccess(advertCreateResponse: AdvertCreateResponse) {
        Logger.d("AdvertResponse", "$advertCreateResponse")
        val hasPackages = advertDetail?.hasPackages ?: false
        val shouldShowPackageScreen = advertCreateResponse.shouldShowPackageScreen
        if (advertCreateResponse.advertStatus == AdvertStatus.ARCHIVE) {
            restoreAdvert(advertCreateResponse.advertId)
            return
        }
        if (!hasPackages && shouldShowPackageScreen) {
            advertCreateResponseLiveData.postValue(advertCreateResponse)
        } else {
            sendAdvertServicesResultViewData(advertCreateResponse)
        }
    }

    /**
     * Edit and create failures are decoded differently, so edit mode chooses the mapping.
     */
    private fun handleSendAdvertError(response: kz.dalbebex.api.response.Response<AdvertCreateResponse>) {
        val error = if (createAdvertInteractor.isEditMode()) {
            getEditAdvertError(response)
        } else {
            getCreateAdvertError(response)
        }
        errorLiveData.postValue(Event(error))
    }

    /**
     * A null exception becomes a plain Throwable and takes the exceptionMessageFactory path. Host
     * and timeout failures count as no connection; an authentication failure becomes its own
     * error; any other ResponseException keeps its message.
     */
    private fun getCreateAdvertError(response: kz.dalbebex.api.response.Response<AdvertCreateResponse>): CreateAdvertError {
        val exception = response.exception ?: Throwable()
        return when (exception) {
            is UnknownHostException, is SocketTimeoutException -> CreateAdvertError.NoConnectionError
            else -> {
                if (exception is ResponseException) {
                    if (exception is ResponseException.AuthenticationException) {
                        CreateAdvertError.AuthenticateError
                    } else {
                        val message =
                            exception.message ?: resourceManager.getString(R.string.unknown_error)
                        CreateAdvertError.SaveAdvertError(message)
                    }
                } else {
                    val message = exceptionMessageFactory.createMessageFrom(exception)
                    CreateAdvertError.SaveAdvertError(message)
                }
            }
        }
    }

    /**
     * The exception message is read as a JSON AdvertEditResponse body. No message counts as no
     * connection, and an unparseable body falls back to the unknown-error string.
     */
    private fun getEditAdvertError(response: kz.dalbebex.api.response.Response<AdvertCreateResponse>): CreateAdvertError {
        val exceptionBodyString = response.exception?.message ?: return CreateAdvertError.NoConnectionError

        val exceptionBody =
            try {
                objectMapper.readValue(exceptionBodyString, AdvertEditResponse::class.java)
            } catch (ex: Exception) {
                Logger.e(TAG, "Can not parse $exceptionBodyString to AdvertEditResponse")
                null
            }

        val errorText = getErrorTextFromResponse(exceptionBody)

        return CreateAdvertError.EditAdvertError(
            errorText ?: resourceManager.getString(R.string.error_unknown)
        )
    }

    /**
     * Prefers the first entry of errorList as text, then the top-level error field. For errorList
     * {"price": "too low"}, it returns "too low".
     */
    private fun getErrorTextFromResponse(exceptionBodyResponse: AdvertEditResponse?): String? {
        return exceptionBodyResponse?.errorList?.values?.firstOrNull()?.toString()
            ?: exceptionBodyResponse?.error
    }

    /**
     * Launched on its own and not awaited, so result handling goes on while the phone cleanup
     * runs.
     */
    private fun clearTempPhones() {
        viewModelScope.launch(contextProvider.io) {
            postContactInteractor.cleanNonUserPhoneNumbers()
            postContactInteractor.clearVerifiedPhoneSelections()
        }
    }

    /**
     * postValue lets this be called from any thread; if true and false are posted before the main
     * thread runs, only the last one is delivered.
     */
    private fun setLoadingState(isLoading: Boolean) {
        isLoadingLiveData.postValue(isLoading)
    }

    /**
     * Also posted, so io coroutines can reset the button state.
     */
    private fun toggleButtonNext(isToggle: Boolean) {
        isValidationStateLiveData.postValue(isToggle)
    }

    /**
     * Logs the failed send for analytics with -1 as the exception code.
     */
    private fun sendNoConnectionErrorEvent() {
        viewModelScope.launch(contextProvider.io) {
            val exception = UploadAdvertException(
                -1
            )
            createAdvertInteractor.logSendAdvertErrorEvent(exception)
        }
    }

    /**
     * Uses setValue, so it may only be called on the main thread, as its two callers are.
     */
    private fun handleNoConnectionError() {
        errorLiveData.value = Event(CreateAdvertError.NoConnectionError)
        toggleButtonNext(false)
        sendNoConnectionErrorEvent()
    }

    /**
     * Runs on viewModelScope's main dispatcher, so the final setValue is allowed. If the
     * repository call fails, every field falls back to an empty string and the result screen still
     * opens.
     */
    private fun sendAdvertServicesResultViewData(
        advertCreateResponse: AdvertCreateResponse
    ) {
        viewModelScope.launch {
            val response = withContext(contextProvider.io) {
                advertServiceRepository.getAdvertService(
                    advertId = advertCreateResponse.advertId,
                    mode = advertCreateResponse.mode?.name.orEmpty()
                )
            }

            val advertService = when (response) {
                is Response.Success -> {
                    response.result
                }
                is Response.Error -> {
                    null
                }
            }

            advertServicesResultViewDataLiveData.value = AdvertServicesResultViewData(
                price = advertService?.price.orEmpty(),
                title = advertService?.advertInfo.orEmpty(),
                photoUrl = advertService?.imageUrl.orEmpty(),
                photoPlaceholderResId = getPhotoPlaceholderResId(advertDetail?.catId?.toIntOrNull()),
                containerBackgroundColor = advertService?.backgroundColor.orEmpty(),
                status = advertCreateResponse.advertStatus?.value.orEmpty(),
                packageShowMode = advertCreateResponse.mode?.name.orEmpty(),
                services = advertService?.services.orEmpty(),
                successScreenTitle = advertService?.successTitle.orEmpty(),
                successScreenDescription = advertService?.successDescription.orEmpty(),
                successScreenHintText = advertService?.successHintText.orEmpty()
            )
        }
    }

    /**
     * Advert ids from "live" or archive storage are fetched with getAdvertForEdit; any other
     * storage id uses getAdvertById.
     */
    private fun isEditingAdvert(storageId: String): Boolean {
        return storageId == "live" || storageId == StorageId.ARCHIVE.toString()
    }

    /**
     * Opens the payment screen for the restoring service with the advert marked as archive
     * storage; toSafeLong converts the string id for the payment data.
     */
    private fun restoreAdvert(advertId: String) {
        paymentScreenViewDataLiveData.postValue(
            PaymentScreenViewData(
                advertId = advertId.toSafeLong(),
                service = serviceHelper.getService("archive-re"),
                advertStorageId = StorageId.ARCHIVE.toString(),
                isSalesScreen = false
            )
        )
    }
}
