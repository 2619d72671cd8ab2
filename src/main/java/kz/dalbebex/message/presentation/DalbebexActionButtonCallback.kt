/*
 * Turns action-button clicks in a conversation into screens. A click is passed to an
 * activity-scoped view model, which answers by posting to one of several LiveData streams. Each
 * stream is handled here by opening a payment flow, a bottom sheet, an activity or a snackbar.
 * Observation starts in the init block, so creating this object subscribes on the activity at
 * once. Results come back to the action-button view model from two places: successful payments
 * reported by the payment view model, and the archive confirmation sheet's primary button.
 */
package kz.dalbebex.message.presentation

import androidx.appcompat.app.AppCompatActivity
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversations.presentation.callback.ActionButtonCallback
import kz.albevo.message.domain.model.component.ApplyServiceActionData
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.archiveconfirmation.presentation.model.ArchiveConfirmationViewData
import kz.dalbebex.archiveconfirmation.presentation.router.ArchiveConfirmationBottomSheetRouter
import kz.dalbebex.archivereason.domain.model.ArchiveReasonsCommon
import kz.dalbebex.archivereason.presentation.router.ArchiveReasonsListRouter
import kz.dalbebex.includes.Helper
import kz.dalbebex.payment.model.ServiceHelper
import kz.dalbebex.payment.view.PaymentScreenFacade
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.supportguide.presentation.router.SupportGuideRouter
import kz.dalbebex.ui.bottomsheet.result.BottomSheetResultFragmentRouter
import kz.dalbebex.ui.bottomsheet.result.ResultDialogData
import kz.dalbebex.utils.EventObserver
import org.koin.androidx.viewmodel.ext.android.stateViewModel

/**
 * Ties an activity to the action-button view model. The routers only build fragments or intents;
 * this class shows or starts them through the activity.
 */
class DalbebexActionButtonCallback(
    private val activity: AppCompatActivity,
    private val paymentScreenFacade: PaymentScreenFacade,
    private val bottomSheetResultFragmentRouter: BottomSheetResultFragmentRouter,
    private val archiveConfirmationBottomSheetRouter: ArchiveConfirmationBottomSheetRouter,
    private val archiveReasonsListRouter: ArchiveReasonsListRouter,
    private val advertServicesRouter: AdvertServicesRouter,
    private val supportGuideRouter: SupportGuideRouter
) : ActionButtonCallback {
    /**
     * Both view models come from the activity through Koin's stateViewModel, so they belong to the
     * activity's lifecycle and not to this object. They are resolved on first access, which
     * happens during init.
     */
    private val actionButtonViewModel: DalbebexActionButtonViewModel by activity.stateViewModel()
    private val paymentServiceViewModel: PaymentServiceViewModel by activity.stateViewModel()

    init {
        // Each stream uses the activity as its lifecycle owner, so handlers run only while the
        // activity is at least started and are removed when it is destroyed.
        observeActionButtonViewModel()
        observePaymentServiceViewModel()
    }

    override fun onCallbackRestored() {
        super.onCallbackRestored()
    }

    /**
     * Only the view model is told of the click. Any navigation that follows arrives later through
     * the observed streams, not through a return value.
     */
    override suspend fun onActionButtonClicked(
        messageComponentData: MessageComponentData.ActionButton,
        callClickListener: (List<String>, Long, String) -> Unit
    ) {
        actionButtonViewModel.onActionButtonClicked(messageComponentData)
    }

    private fun observeActionButtonViewModel() {
        actionButtonViewModel.applyServiceLiveData
            .observe(activity, EventObserver(::onApplyServiceActionDataReceived))
        actionButtonViewModel.resultDialogDataLiveData
            .observe(activity, EventObserver(::onResultDialogDataReceived))
        actionButtonViewModel.archiveConfirmationViewDataLiveData
            .observe(activity, EventObserver(::onArchiveConfirmationViewDataReceived))
        actionButtonViewModel.archiveReasonsListDataLiveData
            .observe(activity, EventObserver(::onArchiveReasonsListDataReceived))
        actionButtonViewModel.errorMessageLiveData
            .observe(activity, EventObserver(::onErrorMessageReceived))
        actionButtonViewModel.advertServicesViewDataLiveData
            .observe(activity, EventObserver(::onAdvertServicesViewDataReceived))
        // Unlike the other streams, the web view URL is observed through observeOnce, so each URL
        // opens the support guide once and is not replayed after a recreation.
        actionButtonViewModel.webViewUrlLiveData.observeOnce(
            activity,
            ::onWebViewUrlReceived
        )
    }

    private fun observePaymentServiceViewModel() {
        paymentServiceViewModel.updateOnSuccessLiveData
            .observe(activity, EventObserver(actionButtonViewModel::onPaymentSuccess))
    }

    private fun onApplyServiceActionDataReceived(applyServiceActionData: ApplyServiceActionData) {
        // The service is looked up by its name, using an empty string when the action carries
        // none.
        val serviceHelperInstance = ServiceHelper.getInstance()
        val service = serviceHelperInstance.getService(
            applyServiceActionData.service ?: ""
        )
        // A missing advert id becomes Long.MIN_VALUE and a missing storage becomes an empty
        // string, so startPayment always gets non-null values. The message id is passed through
        // unchanged and may be null.
        val advertId = applyServiceActionData.advertId ?: java.lang.Long.MIN_VALUE
        val advertStorage = applyServiceActionData.advertStorage ?: ""
        val userId = Helper.getUserLocalId(activity)
        paymentScreenFacade.startPayment(
            activity,
            service,
            advertId,
            advertStorage,
            userId,
            false,
            messageId = applyServiceActionData.messageId
        )
    }

    private fun onResultDialogDataReceived(resultDialogData: ResultDialogData) {
        // Title, description, button text and icon are copied field by field into the bottom
        // sheet.
        val fragment = bottomSheetResultFragmentRouter.createFragment(
            resultDialogData.title,
            resultDialogData.description,
            resultDialogData.buttonText,
            resultDialogData.iconResId
        )
        fragment.show(activity.supportFragmentManager)
    }

    private fun onArchiveConfirmationViewDataReceived(archiveConfirmationViewData: ArchiveConfirmationViewData) {
        val fragment =
            archiveConfirmationBottomSheetRouter.createFragment(archiveConfirmationViewData)
        // The view model itself is the click listener, so confirming the archive is handled there
        // rather than in this class.
        fragment.setOnPrimaryButtonClickListener(actionButtonViewModel)
        fragment.show(activity.supportFragmentManager)
    }

    private fun onArchiveReasonsListDataReceived(archiveReasonsListData: Pair<String, ArchiveReasonsCommon>) {
        // The pair's string comes first and the archive reasons second, and they are passed to the
        // router in that order.
        val fragment = archiveReasonsListRouter.createFragment(
            archiveReasonsListData.first,
            archiveReasonsListData.second
        )
        fragment.show(activity.supportFragmentManager)
    }

    private fun onErrorMessageReceived(errorMessage: String) {
        // android.R.id.content is the activity's root content view, so the snackbar shows over
        // whatever screen is current.
        Helper.showSnackbar(
            activity.findViewById(android.R.id.content),
            errorMessage
        )
    }

    private fun onAdvertServicesViewDataReceived(advertServicesViewData: AdvertServicesViewData) {
        // The advert services screen starts as a new activity on top of the current one.
        val intent = advertServicesRouter.createIntent(activity, advertServicesViewData, true)
        activity.startActivity(intent)
    }

    private fun onWebViewUrlReceived(url: String) {
        // Each URL from the view model opens the support guide as its own activity.
        val intent = supportGuideRouter.createIntent(activity, url)
        activity.startActivity(intent)
    }
}
