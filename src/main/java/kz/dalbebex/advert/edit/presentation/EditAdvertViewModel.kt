/*
 * Runs a multi-step advert edit flow: a stack of open screens drives the progress value and
 * per-screen analytics, and submitting runs the edit use case on the IO context and routes its
 * result. A successful edit of an archived advert posts payment data for restoring it. Otherwise
 * the flow opens either the services screen or, after fetching service details, the services
 * result screen. Failures become either NoConnectionError or an EditAdvertError whose text comes
 * from a JSON error body. At construction it loads payment services to pick the submit button
 * text, and clearing the view model empties the three edit repositories.
 */
package kz.dalbebex.advert.edit.presentation

import androidx.lifecycle.LiveData
import com.fasterxml.jackson.databind.ObjectMapper
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.collections.ArrayDeque
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.extension.removeNewLines
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.CreateAdvertError
import kz.dalbebex.advert.create.presentation.CreateAdvertError.EditAdvertError
import kz.dalbebex.advert.create.presentation.CreateAdvertError.NoConnectionError
import kz.dalbebex.advert.details.domain.model.AdvertPaymentService
import kz.dalbebex.advert.domain.AdvertAppRepository
import kz.dalbebex.advert.edit.domain.logger.EditAdvertAnalyticsFacade
import kz.dalbebex.advert.edit.domain.model.AdvertEditResponse
import kz.dalbebex.advert.edit.domain.model.AdvertStatus
import kz.dalbebex.advert.edit.domain.repository.EditAdvertParamsRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertScreenDataRepository
import kz.dalbebex.advert.edit.domain.usecase.EditAdvertUseCase
import kz.dalbebex.advert.edit.presentation.model.EditAdvertNavigation
import kz.dalbebex.advert.edit.presentation.model.EditAdvertScreen
import kz.dalbebex.advert.edit.presentation.model.EditAdvertViewModelParams
import kz.dalbebex.advert.services.result.domain.repository.AdvertServiceRepository
import kz.dalbebex.advert.services.result.presentation.model.AdvertServicesResultViewData
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.api.response.PackageShowMode
import kz.dalbebex.objects.StorageId
import kz.dalbebex.payment.model.ServiceHelper
import kz.dalbebex.payment.model.SuccessPaymentData
import kz.dalbebex.payment.view.PaymentScreenViewData
import kz.dalbebex.utils.getPhotoPlaceholderResId
import kz.dalbebex.utils.toStringOrEmpty

/**
 * LiveData values are set from coroutines started by launch, which run on uiContext (main thread
 * by default); only repository and use-case calls move to ioContext.
 */
internal class EditAdvertViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main.immediate,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val editAdvertViewModelParams: EditAdvertViewModelParams,
    private val editAdvertRepository: EditAdvertRepository,
    private val editAdvertScreenDataRepository: EditAdvertScreenDataRepository,
    private val editAdvertParamsRepository: EditAdvertParamsRepository,
    private val advertServiceRepository: AdvertServiceRepository,
    private val editAdvertUseCase: EditAdvertUseCase,
    private val editAdvertAnalyticsFacade: EditAdvertAnalyticsFacade,
    private val serviceHelper: ServiceHelper,
    private val objectMapper: ObjectMapper,
    private val resourceManager: ResourceManager,
    private val advertAppRepository: AdvertAppRepository
) : CoroutineViewModel(),
    EditAdvertContract.LiveDataProvider,
    EditAdvertContract.Controller {

    override val progressLiveData = TorvilioMutableLiveData<Int>()
    override val navigationLiveData = TorvilioMutableLiveData<EditAdvertNavigation>()
    override val isHeaderVisibleLiveData = TorvilioMutableLiveData<Boolean>()
    override val editErrorLiveData = TorvilioMutableLiveData<CreateAdvertError>()
    override val isEditingAdvertLiveData = TorvilioMutableLiveData<Boolean>()
    override val paymentScreenViewDataLiveData = TorvilioMutableLiveData<PaymentScreenViewData>()
    override val submitTextLiveData = TorvilioMutableLiveData<String?>()

    /**
     * Kotlin runs initializers in declaration order, so this runs before screenStack below is
     * assigned; the payment-services loading path never touches screenStack.
     */
    init {
        loadAdvertPaymentServices()
    }

    /**
     * Holds one entry per open screen, in the order of EditAdvertScreen.values(); its size is the
     * value published as progress.
     */
    private val screenStack = ArrayDeque<EditAdvertScreen>()

    /**
     * Empties the edit, screen-data and params repositories when the view model is destroyed;
     * getCachedAdvert reads from editAdvertRepository.
     */
    override fun onCleared() {
        super.onCleared()
        editAdvertRepository.clear()
        editAdvertScreenDataRepository.clear()
        editAdvertParamsRepository.clear()
    }

    /**
     * The editing flag is true while the use case runs and the immediate result is handled;
     * navigation fetched later by sendOpenAdvertServicesResultNavigation arrives after the flag is
     * already false again.
     */
    override fun onSubmitClicked() {
        launch {
            isEditingAdvertLiveData.value = true
            withContext(ioContext) {
                editAdvertUseCase.execute(
                    editAdvertViewModelParams.advertId,
                    editAdvertViewModelParams.advertStorageId
                )
            }.apply {
                when (this) {
                    is Response.Success -> {
                        handleAdvertEditResponse(this.result)
                    }
                    is Response.Error -> {
                        handleAdvertEditError(this.error)
                    }
                }
            }
            isEditingAdvertLiveData.value = false
        }
    }

    override fun changeHeaderVisibility(isVisible: Boolean) {
        isHeaderVisibleLiveData.value = isVisible
    }

    /**
     * The screen pushed is the enum constant at index equal to the stack size. With an empty
     * stack, values()[0] is pushed and progress becomes 1. Once every constant is on the stack,
     * getOrNull returns null and the call does nothing.
     */
    override fun onNewScreenOpened() {
        val newScreen = EditAdvertScreen.values().getOrNull(screenStack.size) ?: return
        screenStack.addLast(newScreen)
        progressLiveData.value = screenStack.size

        editAdvertAnalyticsFacade.sendScreenViewEvent(screenStack.last())
    }

    /**
     * Popping an empty stack does nothing, so progress never drops below 0.
     */
    override fun onCurrentScreenClosed() {
        screenStack.removeLastOrNull()
        progressLiveData.value = screenStack.size
    }

    /**
     * Ignored when no screen is open, because the event needs the current screen.
     */
    override fun onNextClicked() {
        val currentScreen = screenStack.lastOrNull() ?: return
        editAdvertAnalyticsFacade.sendNextButtonClickEvent(currentScreen)
    }

    /**
     * A null description is reported as an empty string.
     */
    override fun onParameterValidationFailed(errorDescription: String?) {
        val currentScreen = screenStack.lastOrNull() ?: return
        editAdvertAnalyticsFacade.sendParameterValidationFailureEvent(currentScreen, errorDescription.orEmpty())
    }

    /**
     * Builds the same services navigation as sendOpenAdvertServicesNavigation, but takes the id
     * and status from the payment data and always uses ARCHIVE_EDIT mode.
     */
    override fun onRestorePaymentSuccess(successPaymentData: SuccessPaymentData) {
        AdvertServicesViewData(
            advertId = successPaymentData.advertId,
            status = successPaymentData.status,
            packageShowMode = PackageShowMode.ARCHIVE_EDIT.name,
            source = editAdvertViewModelParams.eventOrigin,
            categoryId = null,
            cabinetStatus = -1
        )
            .let { EditAdvertNavigation.OpenAdvertServices(it) }
            .let { navigationLiveData.value = it }
    }

    /**
     * Any restore failure is shown as a connection error, whatever its cause.
     */
    override fun onRestorePaymentFailure() {
        editErrorLiveData.value = NoConnectionError
    }

    /**
     * A failed request is ignored, so submitTextLiveData keeps no value in that case.
     */
    private fun loadAdvertPaymentServices() {
        launch {
            withContext(ioContext) {
                advertAppRepository.getAdvertPaymentServices(
                    advertId = editAdvertViewModelParams.advertId,
                    source = editAdvertViewModelParams.eventOrigin
                )
            }.apply {
                when (this) {
                    is Response.Success -> {
                        handleAdvertPaymentServices(result)
                    }
                    is Response.Error -> {

                    }
                }
            }
        }
    }

    /**
     * Only the first service named "archive-re" counts; its buttonText becomes the submit text. If
     * none matches, nothing is posted. restoreAdvert asks serviceHelper for the same service name.
     */
    private fun handleAdvertPaymentServices(advertPaymentServices: List<AdvertPaymentService>) {
        advertPaymentServices.firstOrNull { advertPaymentService ->
            advertPaymentService.serviceName == "archive-re"
        }?.apply {
            submitTextLiveData.value = buttonText
        } ?: return
    }

    /**
     * The archive check wins over the package checks. A missing cached advert counts as having no
     * packages. Example: status not ARCHIVE, no cached advert, shouldShowPackageScreen true →
     * services screen. The success event is sent on every branch, before the result screen's async
     * fetch completes.
     */
    private fun handleAdvertEditResponse(advertEditResponse: AdvertEditResponse) {
        val packageShowMode = when (advertEditResponse.status) {
            AdvertStatus.ARCHIVE -> PackageShowMode.ARCHIVE_EDIT
            else -> PackageShowMode.EDIT
        }
        val hasPackages = editAdvertRepository.getCachedAdvert()?.hasPackages() ?: false
        val shouldShowPackageScreen = advertEditResponse.shouldShowPackageScreen
        val isAdvertInArchive = advertEditResponse.status == AdvertStatus.ARCHIVE
        if (isAdvertInArchive) {
            restoreAdvert(advertEditResponse.advertId)
        } else if (!hasPackages && shouldShowPackageScreen) {
            sendOpenAdvertServicesNavigation(advertEditResponse, packageShowMode)
        } else {
            sendOpenAdvertServicesResultNavigation(advertEditResponse, packageShowMode)
        }
        editAdvertAnalyticsFacade.sendEditAdvertSuccessEvent()
    }

    private fun handleAdvertEditError(exception: Exception?) {
        val advertEditError = getAdvertEditError(exception)
        editErrorLiveData.value = advertEditError
        sendAdvertErrorAnalytics(advertEditError.message)
    }

    /**
     * An empty message is replaced with the network error string, and line breaks are removed
     * before the message goes to analytics.
     */
    private fun sendAdvertErrorAnalytics(errorMessage: String) {
        val message = errorMessage.ifEmpty { resourceManager.getString(R.string.error_network) }
        editAdvertAnalyticsFacade.sendEditAdvertErrorEvent(message.removeNewLines())
    }

    /**
     * Connection exceptions, a null exception and a null message all become NoConnectionError.
     * Otherwise the message is parsed as an API AdvertEditResponse. getErrorTextFromResponse never
     * returns null, so a parse that yields null gives an EditAdvertError with empty text, which
     * the analytics step then replaces with the network string.
     */
    private fun getAdvertEditError(exception: Exception?): CreateAdvertError {
        if (exception is UnknownHostException || exception is SocketTimeoutException) {
            return NoConnectionError
        }
        val errorMessage = exception?.message?.let { message ->
            getErrorTextFromResponse(
                objectMapper.readValueSafely(message, kz.dalbebex.api.response.AdvertEditResponse::class.java)
            )
        } ?: return NoConnectionError
        return EditAdvertError(errorMessage)
    }

    /**
     * The top-level error comes first, followed by a newline. Each errorList value is then
     * preceded by a newline, in the map's iteration order. Example: error "Bad" with values "x"
     * and "y" gives "Bad\n\nx\ny". A body with only the list starts with "\n", and a null body
     * gives "".
     */
    private fun getErrorTextFromResponse(exceptionBodyResponse: kz.dalbebex.api.response.AdvertEditResponse?): String {
        val errorTextStringBuilder = StringBuilder()
        exceptionBodyResponse?.error
            ?.also {
                errorTextStringBuilder.append(it)
                errorTextStringBuilder.append("\n")
            }
        exceptionBodyResponse
            ?.errorList
            ?.values
            ?.forEach {
                errorTextStringBuilder.append("\n")
                errorTextStringBuilder.append(it)
            }
        return errorTextStringBuilder.toString()
    }

    /**
     * The advert id is sent as a string and the status is lowercased; an empty status stays empty
     * through toStringOrEmpty.
     */
    private fun sendOpenAdvertServicesNavigation(
        advertEditResponse: AdvertEditResponse,
        packageShowMode: PackageShowMode
    ) {
        AdvertServicesViewData(
            advertId = advertEditResponse.advertId.toString(),
            status = advertEditResponse.status.toStringOrEmpty().lowercase(),
            packageShowMode = packageShowMode.name,
            source = editAdvertViewModelParams.eventOrigin,
            categoryId = null,
            cabinetStatus = -1
        )
            .let { EditAdvertNavigation.OpenAdvertServices(it) }
            .let { navigationLiveData.value = it }
    }

    /**
     * Runs in its own coroutine, so it outlives onSubmitClicked's editing-flag reset.
     */
    private fun sendOpenAdvertServicesResultNavigation(
        advertEditResponse: AdvertEditResponse,
        packageShowMode: PackageShowMode
    ) {
        launch {
            // If the service request fails, getOrNull gives null and every service-derived field
            // falls back to empty, but navigation still happens.
            val advertService = withContext(ioContext) {
                advertServiceRepository.getAdvertService(
                    advertId = advertEditResponse.advertId.toString(),
                    mode = packageShowMode.name
                )
            }.getOrNull()
            // The title, first photo path and category placeholder come from the cached advert,
            // with empty or null-category fallbacks when no advert is cached.
            val cachedAdvert = editAdvertRepository.getCachedAdvert()
            AdvertServicesResultViewData(
                price = advertService?.price.orEmpty(),
                title = cachedAdvert?.title.orEmpty(),
                photoUrl = cachedAdvert?.photoPaths?.firstOrNull().orEmpty(),
                photoPlaceholderResId = getPhotoPlaceholderResId(cachedAdvert?.categoryId),
                status = advertEditResponse.status.toStringOrEmpty(),
                packageShowMode = packageShowMode.name,
                containerBackgroundColor = advertService?.backgroundColor.toStringOrEmpty(),
                services = advertService?.services.orEmpty(),
                successScreenTitle = advertService?.successTitle.orEmpty(),
                successScreenDescription = advertService?.successDescription.orEmpty(),
                successScreenHintText = advertService?.successHintText.orEmpty()
            )
                .let { EditAdvertNavigation.OpenAdvertServicesResult(it) }
                .let { navigationLiveData.value = it }
        }
    }

    /**
     * Restoring goes through payment for the "archive-re" service with the ARCHIVE storage id;
     * this view model only posts the data for the payment screen.
     */
    private fun restoreAdvert(advertId: Long) {
        paymentScreenViewDataLiveData.value = PaymentScreenViewData(
            advertId = advertId,
            service = serviceHelper.getService("archive-re"),
            advertStorageId = StorageId.ARCHIVE.toString(),
            isSalesScreen = false
        )
    }
}
