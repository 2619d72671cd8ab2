/*
 * Drives the action buttons inside chat messages. A click is routed by the type of its action data
 * to a service purchase, an archive confirmation, a web view or a one-way HTTP request, and each
 * outcome is published through LiveData for the screen. Archiving continues through the
 * confirmation listener: the repository is called off the main thread, then archive reasons are
 * loaded for the same advert. Payment takes two steps: onPaymentSuccess saves the status and opens
 * the services screen, then a later purchase notification turns that status into a result dialog.
 */
package kz.dalbebex.message.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.domain.model.component.ApplyServiceActionData
import kz.albevo.message.domain.model.component.ChangeAdvertStorageActionData
import kz.albevo.message.domain.model.component.CustomRequestActionData
import kz.albevo.message.domain.model.component.ShowWebViewActionData
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.api.response.PackageShowMode
import kz.dalbebex.archiveconfirmation.domain.ArchiveAdvertRepository
import kz.dalbebex.archiveconfirmation.presentation.model.ArchiveConfirmationViewData
import kz.dalbebex.archiveconfirmation.presentation.view.ArchiveConfirmationButtonClickListener
import kz.dalbebex.archivereason.domain.ArchiveReasonsRepository
import kz.dalbebex.archivereason.domain.model.ArchiveReasonsCommon
import kz.dalbebex.message.domain.CustomRequestRepository
import kz.dalbebex.objects.StorageId
import kz.dalbebex.payment.model.SuccessPaymentData
import kz.dalbebex.ui.bottomsheet.result.ResultDialogData
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer

private const val EMPTY_STRING = ""

/**
 * uiContext and ioContext are used only by sendCustomRequest. The archive flows take their IO
 * context from contextProvider instead.
 */
class DalbebexActionButtonViewModel(
    private val resourceManager: ResourceManager,
    private val contextProvider: CoroutineContextProvider,
    private val archiveReasonsRepository: ArchiveReasonsRepository,
    private val archiveAdvertRepository: ArchiveAdvertRepository,
    private val packagePurchasedObservable: Observable<Unit>,
    private val analyticsLogger: DalbebexActionButtonEventLogger,
    private val customRequestRepository: CustomRequestRepository,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : ViewModel(), Observer<Unit>, ArchiveConfirmationButtonClickListener {

    /**
     * Message id from the most recent button click that had action data; it is sent with the
     * archive request and is null until such a click happens.
     */
    private var messageId: Long? = null
    /**
     * Price from the last apply-service click, read later by onPaymentSuccess for analytics. It
     * stays null if a payment succeeds without such a click in this view model.
     */
    private var servicePrice: Int? = null
    /**
     * Status of the last successful payment. notify compares it with the LIVE and ARCHIVE storage
     * ids to choose a dialog.
     */
    private var successPaymentDataStatus: String? = null

    private val _applyServiceLiveData = MutableLiveData<Event<ApplyServiceActionData>>()
    val applyServiceLiveData: LiveData<Event<ApplyServiceActionData>> = _applyServiceLiveData

    private val _resultDialogDataLiveData = MutableLiveData<Event<ResultDialogData>>()
    val resultDialogDataLiveData: LiveData<Event<ResultDialogData>> = _resultDialogDataLiveData

    private val _archiveConfirmationViewDataLiveData =
        MutableLiveData<Event<ArchiveConfirmationViewData>>()
    val archiveConfirmationViewDataLiveData: LiveData<Event<ArchiveConfirmationViewData>> =
        _archiveConfirmationViewDataLiveData

    private val _archiveReasonsListDataLiveData =
        MutableLiveData<Event<Pair<String, ArchiveReasonsCommon>>>()
    val archiveReasonsListDataLiveData: LiveData<Event<Pair<String, ArchiveReasonsCommon>>> =
        _archiveReasonsListDataLiveData

    private val _errorMessageLiveData = MutableLiveData<Event<String>>()
    val errorMessageLiveData: LiveData<Event<String>> = _errorMessageLiveData

    private val _advertServicesViewDataLiveData = MutableLiveData<Event<AdvertServicesViewData>>()
    val advertServicesViewDataLiveData: LiveData<Event<AdvertServicesViewData>> =
        _advertServicesViewDataLiveData

    /**
     * Unlike the other streams, the URL is exposed as a plain String, not wrapped in Event.
     */
    private val _webViewUrlLiveData = TorvilioMutableLiveData<String>()
    val webViewUrlLiveData: LiveData<String> = _webViewUrlLiveData

    init {
        // Subscribing here and unsubscribing in onCleared stops the observable from keeping this
        // view model after it is cleared.
        packagePurchasedObservable.subscribe(this)
    }

    override fun onCleared() {
        super.onCleared()
        packagePurchasedObservable.unsubscribe(this)
    }

    /**
     * Uses setValue, so it has to run on the main thread. A LIVE status shows the prolong-success
     * dialog and an ARCHIVE status shows the restore-success dialog. Null or any other status
     * shows nothing; for example, if onPaymentSuccess never ran, the status is null and no dialog
     * appears.
     */
    override fun notify(packagePurchased: Unit) {
        when (successPaymentDataStatus) {
            StorageId.LIVE.toString() -> {
                _resultDialogDataLiveData.value = Event(
                    ResultDialogData(
                        title = resourceManager.getString(R.string.bottom_dialog_success_prolong_title),
                        description = resourceManager.getString(R.string.bottom_dialog_success_prolong_description),
                        buttonText = resourceManager.getString(R.string.okay_button),
                        iconResId = R.drawable.ic_ass_small_ok_fill
                    )
                )
            }
            StorageId.ARCHIVE.toString() -> {
                _resultDialogDataLiveData.value = Event(
                    ResultDialogData(
                        title = resourceManager.getString(R.string.bottom_dialog_success_restore_title),
                        description = resourceManager.getString(R.string.bottom_dialog_success_restore_description),
                        buttonText = resourceManager.getString(R.string.okay_button),
                        iconResId = R.drawable.ic_ass_small_ok_fill
                    )
                )
            }
        }
    }

    /**
     * A button without action data is ignored and leaves messageId unchanged, and unknown action
     * types do nothing. A custom request with null parameters is sent with an empty map.
     */
    fun onActionButtonClicked(messageComponentData: MessageComponentData.ActionButton) {
        messageComponentData.actionData?.let { actionData ->
            messageId = messageComponentData.messageId
            when (actionData) {
                is ApplyServiceActionData -> handleApplyServiceActionData(actionData)
                is ChangeAdvertStorageActionData -> handleChangeAdvertStorageActionData(actionData)
                is ShowWebViewActionData -> handleShowWebViewActionData(actionData)
                is CustomRequestActionData -> sendCustomRequest(actionData.url, actionData.parameters.orEmpty())
                else -> Unit
            }
        }
    }

    /**
     * "re" maps to RE with deeplink_archived_soon and a prolong event, "archive-re" maps to
     * RESTORE with deeplink_archived and a restore event, and anything else gives empty strings
     * and no event. The services screen opens with the LIVE storage id in every case, and the
     * price sent to analytics comes from an earlier apply-service click.
     */
    fun onPaymentSuccess(successPaymentData: SuccessPaymentData) {
        // Declared without values because every when branch assigns both exactly once, which
        // Kotlin checks.
        val showMode: String
        val advertLabel: String
        when (successPaymentData.service) {
            "re" -> {
                showMode = PackageShowMode.RE.name
                advertLabel = "deeplink_archived_soon"
                analyticsLogger.sendProlongEvent(successPaymentData.advertId, servicePrice)
            }
            "archive-re" -> {
                showMode = PackageShowMode.RESTORE.name
                advertLabel = "deeplink_archived"
                analyticsLogger.sendRestoreEvent(successPaymentData.advertId, servicePrice)
            }
            else -> {
                showMode = ""
                advertLabel = ""
            }

        }
        successPaymentDataStatus = successPaymentData.status
        _advertServicesViewDataLiveData.value =
            Event(
                AdvertServicesViewData(
                    successPaymentData.advertId,
                    StorageId.LIVE.toString(),
                    showMode,
                    advertLabel,
                    null,
                    -1
                )
            )
    }

    /**
     * Runs in viewModelScope, so the work is cancelled when the view model is cleared. The
     * repository call moves to contextProvider.io, and the result is handled back on the launching
     * main dispatcher, where setValue is allowed.
     */
    override fun onSendToArchiveClicked(
        advertId: Long,
        advertCategoryId: String,
        advertGeoId: String
    ) {
        viewModelScope.launch {
            val response = withContext(contextProvider.io) {
                // Passes the stored messageId, which may be null if no button click has set it.
                archiveAdvertRepository.sendAdvertToArchive(advertId, messageId)
            }
            when (response) {
                is Response.Success -> handleSuccessSendToArchive(
                    advertId,
                    advertCategoryId,
                    advertGeoId
                )
                is Response.Error -> {
                    _errorMessageLiveData.value = Event(resourceManager.getString(R.string.error_network))
                }
            }
        }

    }

    /**
     * loadArchiveReasons suspends until the reasons request finishes. The archive-send event is
     * therefore logged after it, whether or not loading the reasons failed.
     */
    private suspend fun handleSuccessSendToArchive(
        advertId: Long,
        advertCategoryId: String,
        advertGeoId: String
    ) {
        loadArchiveReasons(advertId.toString())
        analyticsLogger.sendArchiveSendEvent(
            advertId.toString(), advertCategoryId,
            advertGeoId
        )
    }

    /**
     * Saves the price for the later onPaymentSuccess analytics call, then publishes the action and
     * logs the re click; null category or geo ids are sent as empty strings.
     */
    private fun handleApplyServiceActionData(applyServiceActionData: ApplyServiceActionData) {
        servicePrice = applyServiceActionData.servicePrice
        _applyServiceLiveData.value = Event(applyServiceActionData)
        analyticsLogger.sendReClickEvent(applyServiceActionData.advertId.toStringOrEmpty(),
            applyServiceActionData.categoryId.orEmpty(), applyServiceActionData.advertGeoId.orEmpty())
    }

    /**
     * A missing advertId becomes Long.MIN_VALUE in the confirmation data. The click event gets the
     * id converted to a string, and the archive event gets the raw nullable Long. Both events are
     * logged at click time, before the user confirms.
     */
    private fun handleChangeAdvertStorageActionData(changeAdvertStorageActionData: ChangeAdvertStorageActionData) {
        _archiveConfirmationViewDataLiveData.value = Event(
            ArchiveConfirmationViewData(
                advertId = changeAdvertStorageActionData.advertId ?: Long.MIN_VALUE,
                categoryId = changeAdvertStorageActionData.categoryId.toStringOrEmpty(),
                advertGeoId = changeAdvertStorageActionData.advertGeoId.orEmpty(),
                previewTitle = changeAdvertStorageActionData.advertTitle.orEmpty(),
                previewSubtitle = changeAdvertStorageActionData.advertPrice.orEmpty(),
                previewPhotoUrl = changeAdvertStorageActionData.advertImage.orEmpty()

            )
        )
        analyticsLogger.sendArchiveClickEvent(changeAdvertStorageActionData.advertId.toStringOrEmpty(),
            changeAdvertStorageActionData.categoryId.toStringOrEmpty(),
            changeAdvertStorageActionData.advertGeoId.orEmpty())
        analyticsLogger.sendArchiveEvent(changeAdvertStorageActionData.advertId)
    }

    private fun handleShowWebViewActionData(showWebViewActionData: ShowWebViewActionData) {
        _webViewUrlLiveData.setValue(showWebViewActionData.url)
    }

    /**
     * On success, publishes the advert id paired with the loaded reasons. On error, nothing is
     * published and no error message is shown.
     */
    private suspend fun loadArchiveReasons(advertId: String) {
        val response = withContext(contextProvider.io) {
            archiveReasonsRepository.getArchiveReasons(advertId)
        }
        when (response) {
            is Response.Success -> {
                _archiveReasonsListDataLiveData.value = Event(Pair(
                    advertId, response.result
                ))
            }
            is Response.Error -> {

            }
        }
    }

    /**
     * Launched on ioContext so the network call runs off the main thread, then switches to
     * uiContext because setValue must run on the main thread. Only an error reaches the UI, as the
     * generic network error text; a success produces no output.
     */
    private fun sendCustomRequest(url: String, parameters: Map<String, String>) {
        viewModelScope.launch(ioContext) {
            val response = customRequestRepository.sendCustomRequest(url, parameters)
            withContext(uiContext) {
                when (response) {
                    is Response.Error -> _errorMessageLiveData.value =
                        Event(resourceManager.getString(R.string.error_network))
                    else -> Unit
                }
            }
        }
    }
}
