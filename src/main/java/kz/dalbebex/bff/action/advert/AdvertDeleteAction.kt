/*
 * Deletes or archives one of the user's adverts as a BFF action. performWithContext stores the
 * action context and listener in fields, then either asks for confirmation or goes straight to
 * onActionConfirmed. onActionConfirmed runs on the main dispatcher, calls deleteAdvert on the IO
 * dispatcher, and passes the result to handleResponse. handleResponse removes the advert from the
 * list, sends analytics, and then shows a snackbar or opens the archive-reasons screen. Every
 * later step reads the stored fields, so performWithContext must run first.
 */
package kz.dalbebex.bff.action.advert

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.ExceptionMessageFactory
import kz.dalbebex.api.AdvertApi
import kz.dalbebex.api.response.ServiceResponse
import kz.dalbebex.archivereason.domain.ArchiveReasonsRepository
import kz.dalbebex.archivereason.domain.model.ArchiveReasonsCommon
import kz.dalbebex.archivereason.presentation.router.ArchiveReasonsListRouter
import kz.dalbebex.bff.action.payment.PaymentBffAnalyticsLogger
import kz.dalbebex.cabinet.adverts.model.MyAdvertsListUpdater
import kz.dalbebex.includes.Helper
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.StorageId
import kz.dalbebex.ui.widget.TopSnackbar
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.toStringOrNull

/**
 * Acts as its own CoroutineScope, so every launch runs on the main dispatcher under this
 * instance's single job.
 */
class AdvertDeleteAction(
    private val advertApi: AdvertApi,
    private val paidServiceActionObservable: Observable<Boolean>,
    private val bffActionRegistry: BffActionRegistry,
    private val myAdvertsListUpdater: MyAdvertsListUpdater,
    private val analyticsLogger: PaymentBffAnalyticsLogger,
    private val exceptionFactory: AbstractExceptionFactory,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val exceptionMessageFactory: ExceptionMessageFactory,
    private val resourceManager: ResourceManager,
    internal val archiveReasonsRepository: ArchiveReasonsRepository,
    private val archiveReasonsListRouter: ArchiveReasonsListRouter
) : BffAction, CoroutineScope {

    /**
     * Set by performWithContext; the dialog, coroutine and message helpers read it and quietly do
     * nothing while it is null.
     */
    private var context: BffActionContext? = null
    private var listener: BffActionListener? = null
    private val job = Job()
    /**
     * Adding the job means every coroutine started here is a child of that one job.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineContextProvider.main + job

    //#region Methods

    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        // Stored before any branch because the dialog callback and the coroutine read these fields
        // later, not the parameters.
        this.context = context
        this.listener = listener
        // Without an activity no dialog can be shown, so the deletion runs unconfirmed. Later
        // snackbars and the archive screen are skipped too, since they also need the activity;
        // both paths return false.
        if (context.uiViewActivity == null) {
            onActionConfirmed()
            return false
        }
        showConfirmDialog()
        return false
    }

    private fun showConfirmDialog() {
        val activity = context?.uiViewActivity ?: return
        var messageRes = R.string.delete_adv_warning
        var buttonRes = R.string.delete
        // A missing storage_id becomes the empty string, which never matches LIVE, so the plain
        // delete wording is used.
        val storageId = context?.customData?.get("storage_id")?.toString() ?: ""
        // Live adverts are moved to the archive instead of being deleted
        val isLive = storageId == StorageId.LIVE.toString()
        if (isLive) {
            messageRes = R.string.action_advert_archive_confirm
            buttonRes = R.string.action_advert_move_to_archive
        }
        AlertDialog.Builder(activity, R.style.DalbebexRedAlertDialogTheme)
            .setMessage(activity.getString(messageRes))
            .setPositiveButton(buttonRes) { _, _ -> onActionConfirmed() }
            .setNegativeButton(R.string.dialog_button_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    //#endregion

    //#region Action Handlers

    private fun onActionConfirmed() {
        // Captured once so the launched coroutine keeps working with this context and does not
        // depend on the mutable field.
        val actionContext = context ?: return
        launch {
            myAdvertsListUpdater.startProgress()
            // If customData is null, no request is made and handleResponse is skipped, but the
            // progress indicator is still ended and the observable still posted.
            val result = actionContext.customData?.let { customData ->
                val storageId = customData["storage_id"]?.toString() ?: ""
                val advertId = customData["id"]?.toString() ?: ""
                deleteAdvert(storageId, advertId)
            }
            result?.let { handleResponse(it, actionContext) }
            myAdvertsListUpdater.endProgress()
            // Posted after every attempt, whether it succeeded, failed or made no request.
            paidServiceActionObservable.post(true)
        }
    }

    private suspend fun handleResponse(response: ServiceResponse, actionContext: BffActionContext) {
        // On failure only the error is shown: the list entry stays and no analytics are sent.
        if (!response.isSuccess()) {
            showResponseErrorMessage(response.error)
            return
        }

        val storageId = context?.customData?.get("storage_id")
        val isLive = storageId == StorageId.LIVE.toString()

        // The registry may return null, in which case the later safe call skips the list update.
        val advertDeleteMyAdvertsAction = bffActionRegistry.createCustomActionForIdentifier(
            BffIdentifier("advert:delete-advert-in-my-advert-list")
        )
        // The as? cast yields null for a value that is not a map, and sendPaymentAnalytics then
        // returns without logging.
        val loggingData = actionContext.customData?.get("logging")
        if (loggingData != null) {
            @Suppress("UNCHECKED_CAST")
            sendPaymentAnalytics(loggingData as? Map<String, Any>)
        }

        // Runs the list-removal action on the main dispatcher, because handleResponse itself may
        // be resumed from the IO block further down.
        withContext(coroutineContextProvider.main) {
            advertDeleteMyAdvertsAction?.performWithContext(actionContext)
        }

        // Non-live adverts get a delete-success snackbar. Live ones first load archive reasons on
        // IO: success opens the reasons screen, and an error falls back to the archive-success
        // snackbar.
        if (!isLive) {
            showResponseSuccessMessage(R.string.action_advert_delete_success)
        } else {
            val advertId = context?.customData?.get("id")?.toStringOrNull() ?: ""
            val result = withContext(coroutineContextProvider.io) {
                archiveReasonsRepository.getArchiveReasons(advertId)
            }
            when (result) {
                is Response.Success -> openArchiveReasonsScreen(advertId, result.result)
                is Response.Error -> showResponseSuccessMessage(R.string.action_advert_archive_success)
            }
        }
    }

    private fun sendPaymentAnalytics(loggingData: Map<String, Any?>?) {
        // Null input means there is nothing to log.
        if (loggingData == null) return
        analyticsLogger.logAction(
            loggingData as Map<String, Any>,
            BffIdentifier("payment:paid-service-click"),
            "account"
        )
    }

    private fun showResponseErrorMessage(errorMessage: String?) {
        val uiViewActivity = context?.uiViewActivity ?: return
        if (uiViewActivity.isFinishing) return
        // A server or factory message, such as the no-connection text from deleteAdvert, takes
        // precedence over the generic delete error.
        val message = errorMessage ?: uiViewActivity.getString(R.string.action_advert_delete_error)
        Helper.showSnackbar(
            uiViewActivity.findViewById(android.R.id.content),
            message
        )
    }

    private fun showResponseSuccessMessage(@StringRes messageRes: Int) {
        val uiViewActivity = context?.uiViewActivity ?: return
        if (uiViewActivity.isFinishing) return
        val message = uiViewActivity.getString(messageRes)
        // The listener is told the action finished only through the snackbar's callback, not when
        // the snackbar is shown.
        TopSnackbar.makeSuccess(uiViewActivity, message, R.drawable.ic_small_ok_fill) {
            listener?.onActionFinished(BffIdentifier("payment:paid-service-click"))
        }.show()
    }

    private fun openArchiveReasonsScreen(advertId: String, archiveReasonsCommon: ArchiveReasonsCommon) {
        val uiViewActivity = context?.uiViewActivity ?: return
        if (uiViewActivity.isFinishing) return
        val fragmentManager = uiViewActivity.supportFragmentManager ?: return
        // Showing a dialog fragment after state is saved throws IllegalStateException, so the
        // action is reported finished without opening the screen.
        if (fragmentManager.isStateSaved) {
            listener?.onActionFinished(BffIdentifier("payment:paid-service-click"))
            return
        }
        val fragment = archiveReasonsListRouter.createFragment(advertId, archiveReasonsCommon)
        // The tag identifies the archive-reason fragment in the fragment manager.
        fragment.show(fragmentManager, "archive_reason_list_fragment")
    }

    //#endregion

    private suspend fun deleteAdvert(storageId: String, advertId: String): ServiceResponse =
        withContext(coroutineContextProvider.io) {
            // When offline, an error response is returned without any network call, carrying the
            // no_connection text for handleResponse to show.
            if (!Util.isOnline()) {
                return@withContext ServiceResponse(
                    "error",
                    error = resourceManager.getString(R.string.no_connection)
                )
            }
            // executeSafely turns request failures into Response.Error, and each one is logged and
            // then converted into a user-facing message with status "error".
            when (val result = advertApi.deleteAdvert(advertId, storageId).executeSafely(exceptionFactory)) {
                is Response.Success -> result.result
                is Response.Error -> {
                    Logger.e(
                        "AdvertDeleteAction",
                        result.error.localizedMessage,
                        result.error
                    )
                    ServiceResponse(
                        "error",
                        error = exceptionMessageFactory.createMessageFrom(result.error)
                    )
                }
            }
        }
}
