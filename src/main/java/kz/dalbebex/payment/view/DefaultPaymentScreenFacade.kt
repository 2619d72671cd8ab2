/*
 * Drives the on-screen side of a paid-service purchase. Either startPayment binds a
 * PaymentServiceViewModel, prepares its repository, hooks the activity's destroy event and
 * subscribes to the view model's LiveData, and only then tells it the payment started. A start
 * event shows a non-cancelable progress dialog inside paymentJob. Every later result handler joins
 * that job first, so the dialog stays up for its full delay before it is dismissed and the error,
 * confirmation, bottom sheet or success step runs. Work runs on the main dispatcher under
 * defaultJob, whose children are cleared on destroy.
 */
package kz.dalbebex.payment.view

import kz.albevo.sdk.util.Logger
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.sdk.util.OnDestroyObserver
import kz.dalbebex.R
import kz.dalbebex.analytics.domain.PaymentErrorAnalyticsModel
import kz.dalbebex.payment.PaymentErrorHandler
import kz.dalbebex.payment.model.DalbebexService
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.ui.dialog.AuthenticateRequestDialog
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.PreferenceUtils
import kz.dalbebex.utils.observer.Observable
import org.koin.androidx.viewmodel.ext.android.getViewModel

private val TAG = Logger.makeLogTag("DefaultPaymentScreenFacade")

/**
 * Tag under which the payment method bottom sheet is added to the activity's fragment manager.
 */
const val FRAGMENT_TAG = "payment_bottom_sheet"

const val PAYMENT_ERROR_EVENT_NAME = "payment_error"

private const val PAYMENT_DIALOG_DELAY = 3000L


class DefaultPaymentScreenFacade(
    internal val analyticsFacade: AnalyticsFacade,
    internal val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen>,
    internal val authenticateRequestDialog: AuthenticateRequestDialog,
    internal val paymentLoaderFinishObservable: Observable<Boolean>,
    private val coroutineContextProvider: CoroutineContextProvider
) : PaymentScreenFacade, CoroutineScope {

    /**
     * Holds only the progress dialog; confirmation dialogs from showDialog are not stored, so the
     * early return in startPayment and the destroy cleanup see only the progress dialog.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Job of the latest progress-dialog coroutine; result handlers join it to wait out its delay,
     * and while it is null they proceed at once.
     */
    internal var paymentJob: Job? = null
    /**
     * Set only by the service-based startPayment; the other overload keeps any earlier value. It
     * is passed on to the bottom sheet and the error handler.
     */
    internal var isEditMode = false

    /**
     * Launched work uses the main dispatcher plus this job; its children are cancelled when the
     * observed activity is destroyed, while the job itself stays usable for later starts.
     */
    private val defaultJob = Job()
    override val coroutineContext: CoroutineContext
        get() = coroutineContextProvider.main + defaultJob

    /**
     * Assigned by both startPayment overloads; showConfirmPaymentDialog reads it, so it throws
     * UninitializedPropertyAccessException if no startPayment has run on this instance.
     */
    private lateinit var paymentServiceViewModel: PaymentServiceViewModel

    /**
     * Uses a view model the caller already holds and takes no service arguments. onPaymentStarted
     * comes last, so its events are already observed. Each call adds another destroy observer and
     * another set of LiveData observers.
     */
    override fun startPayment(
        activity: AppCompatActivity,
        paymentServiceViewModel: PaymentServiceViewModel,
        isUserLoggedIn: Boolean,
    ) {
        this.paymentServiceViewModel = paymentServiceViewModel
        paymentServiceViewModel.initPaymentServiceRepository()
        observeLifeCycle(activity.lifecycle)
        observeViewModel(activity, paymentServiceViewModel)
        paymentServiceViewModel.onPaymentStarted(isUserLoggedIn)
    }

    override fun startPayment(
        activity: AppCompatActivity,
        service: DalbebexService,
        advertId: Long,
        advertStorageId: String,
        authorLocalId: String,
        isSalesScreen: Boolean,
        isEditMode: Boolean,
        shouldIgnoreStorage: Boolean,
        messageId: Long?
    ) {
        // While the progress dialog is showing, a second start is ignored; once it is dismissed,
        // or nulled on destroy, the check passes again.
        if (alertDialog?.isShowing == true) {
            return
        }

        // Taken from the activity's scope, so a PaymentBottomSheetFragment using sharedViewModel
        // in that activity works on the same instance.
        paymentServiceViewModel = activity.getViewModel()
        this.isEditMode = isEditMode

        val isAdvertAdminOrOwner: Boolean =
            PreferenceUtils.isMyAdvertByUserLocalId(activity, authorLocalId)

        paymentServiceViewModel.initPaymentServiceRepository(
            service,
            advertId,
            advertStorageId,
            isAdvertAdminOrOwner,
            isSalesScreen,
            messageId
        )
        observeLifeCycle(activity.lifecycle)
        observeViewModel(activity, paymentServiceViewModel)
        paymentServiceViewModel.onPaymentStarted(
            service,
            isAdvertAdminOrOwner,
            isSalesScreen,
            PreferenceUtils.isLoggedIn(activity),
            shouldIgnoreStorage
        )
    }

    internal fun showPaymentDialog(activity: AppCompatActivity) {
        // The dialog is built and shown inside the coroutine, so paymentJob covers both the
        // showing and the delay; cancelling defaultJob's children on destroy ends it early.
        paymentJob = launch {
            alertDialog = activity.getDialogWithProgressBar()
            alertDialog?.show()
            // keep the progress dialog on screen for at least three seconds
            delay(3000)
        }
    }

    /**
     * If either titleRes or descRes is 0, the service is performed at once without asking; for
     * example, titleRes 0 with a non-null title still skips the dialog. Otherwise explicit title
     * and description win over the resources, OK performs the service, and Cancel or back just
     * closes the dialog.
     */
    internal fun AppCompatActivity.showConfirmPaymentDialog(service: DalbebexService) {
        if (service.titleRes == 0 || service.descRes == 0) {
            paymentServiceViewModel.onSetServicePerform()
            return
        }
        showDialog(
            this,
            service.title ?: getString(service.titleRes),
            service.description ?: getString(service.descRes),
            getString(R.string.ok),
            { _, _ ->
                paymentServiceViewModel.onSetServicePerform()
            },
            getString(R.string.cancel), null
        )
    }

    /**
     * An empty title or button text leaves that part out; the returned dialog is already shown.
     */
    private fun showDialog(
        context: Context,
        title: CharSequence,
        message: CharSequence,
        positiveButtonText: String,
        positiveListener: DialogInterface.OnClickListener?,
        negativeButtonText: String,
        negativeListener: DialogInterface.OnClickListener?,
    ): DialogInterface {
        val builder =
            AlertDialog.Builder(context, R.style.DalbebexYellowAlertDialogTheme)
                .apply {
                    if (!TextUtils.isEmpty(title)) setTitle(title)

                    setCancelable(true)
                    setMessage(message)

                    if (!TextUtils.isEmpty(positiveButtonText))
                        setPositiveButton(positiveButtonText, positiveListener)

                    if (!TextUtils.isEmpty(negativeButtonText))
                        setNegativeButton(negativeButtonText, negativeListener)
                }
        return builder.show()
    }

    /**
     * Creates without showing a dialog that back and outside taps cannot cancel, so it goes away
     * only through dismissPaymentDialog or the destroy observer. The view_margin_8 dimension,
     * truncated to whole pixels, pads the bar top and bottom.
     */
    private fun Context.getDialogWithProgressBar(): AlertDialog {
        val builder = AlertDialog.Builder(this, R.style.DalbebexYellowAlertDialogTheme).apply {
            setTitle(R.string.paid_service_in_progress)
            setMessage(R.string.paid_service_please_wait)
            setCancelable(false)

            val progressBar = ProgressBar(this@getDialogWithProgressBar)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val margin = progressBar.resources
                .getDimension(R.dimen.view_margin_8).toInt()
            progressBar.setPadding(0, margin, 0, margin)
            progressBar.layoutParams = layoutParams
            setView(progressBar)
        }
        return builder.create()
    }

    /**
     * Suspends until the progress coroutine ends, then dismisses. For example, a result arriving
     * one second after the dialog appears waits about two more seconds. A finished or cancelled
     * job returns from join at once.
     */
    internal suspend fun handlePaymentResult() {
        paymentJob?.join()
        dismissPaymentDialog()
    }

    /**
     * Dismiss failures are logged instead of thrown, so the calling coroutine still reaches later
     * steps such as posting to paymentLoaderFinishObservable.
     */
    internal fun dismissPaymentDialog() {
        try {
            alertDialog?.dismiss()
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage, e)
        }
    }

    /**
     * Nulling alertDialog lets the next startPayment pass its showing check. Cancelling children
     * stops the progress delay and any handler still waiting in handlePaymentResult.
     */
    private fun observeLifeCycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : OnDestroyObserver {
            override fun doOnDestroy() {
                alertDialog?.dismiss()
                alertDialog = null
                defaultJob.cancelChildren()
            }
        })
    }

    private fun observeViewModel(
        activity: AppCompatActivity,
        paymentServiceViewModel: PaymentServiceViewModel,
    ) {
        val lifecycleOwner = activity as? LifecycleOwner
            ?: throw IllegalStateException("Activity is not a LifecycleOwner")

        // In-progress values are ignored; the first value that is not in progress removes this
        // observer and closes the dialog after its delay.
        paymentServiceViewModel.paymentInProgressLiveData.observe(
            lifecycleOwner
        ) { isPaying ->
            if (isPaying.isInProgress.not()) {
                paymentServiceViewModel.paymentInProgressLiveData.removeObservers(lifecycleOwner)
                launch { handlePaymentResult() }
            }
        }

        // Reacts once to any value, and posts true to paymentLoaderFinishObservable only after the
        // dialog is gone.
        paymentServiceViewModel.paymentFinishLiveData.observe(
            lifecycleOwner
        ) {
            paymentServiceViewModel.paymentFinishLiveData.removeObservers(lifecycleOwner)

            launch {
                handlePaymentResult()
                paymentLoaderFinishObservable.post(true)
            }
        }

        // The order is: wait out the dialog, dismiss it, tell the view model about the success,
        // then signal that loading finished.
        paymentServiceViewModel.servicePaySuccessLiveData.observe(
            lifecycleOwner,
            EventObserver {
                paymentServiceViewModel.servicePaySuccessLiveData.removeObservers(lifecycleOwner)
                launch {
                    paymentJob?.join()
                    dismissPaymentDialog()
                    paymentServiceViewModel.onServicePaySuccess()
                    paymentLoaderFinishObservable.post(true)
                }
            })

        // Shows the progress dialog for the first start event only, since the observer removes
        // itself; another dialog needs another startPayment call.
        paymentServiceViewModel.servicePayStartLiveData.observe(
            lifecycleOwner,
            EventObserver {
                paymentServiceViewModel.servicePayStartLiveData.removeObservers(lifecycleOwner)
                showPaymentDialog(activity)
            })

        paymentServiceViewModel.paymentErrorLiveData.observe(
            lifecycleOwner
        ) { data ->
            paymentServiceViewModel.paymentErrorLiveData.removeObservers(lifecycleOwner)
            launch {
                handlePaymentResult()
                if (activity.isFinishing) {
                    return@launch
                }
                // With an exception, PaymentErrorHandler shows the error and its result becomes
                // the description; otherwise the message resource, if any, is only turned into
                // text for analytics here. A null description, such as no exception and no
                // resource id, sends no event.
                if (data != null) {
                    val description =
                        if (data.exception != null) {
                            PaymentErrorHandler(authenticateRequestDialog).showError(
                                activity,
                                data.exception as Exception,
                                isEditMode
                            )
                        } else data.errorMessageResId?.let {
                            activity.resources.getString(it)
                        }
                    if (description != null) {
                        val analyticsModel = PaymentErrorAnalyticsModel(
                            data.service.serviceNameForAnalytics,
                            data.service.price.toString(),
                            data.paymentMethodName,
                            description,
                            analyticsScreenRecorder
                        )
                        analyticsFacade.sendEvent(
                            "payment_error",
                            analyticsModel
                        )
                    }
                }
            }
        }

        // This observer stays attached, so every non-null service shows a new confirmation after
        // the dialog delay; a null service does nothing.
        paymentServiceViewModel.paymentConfirmationLiveData.observe(
            lifecycleOwner
        ) { service ->
            launch {
                handlePaymentResult()
                service?.let {
                    if (activity.isFinishing) return@let
                    activity.showConfirmPaymentDialog(service)
                }
            }
        }

        // Also stays attached: each true value adds a new bottom sheet carrying the current
        // isEditMode, and false does nothing here.
        paymentServiceViewModel.paymentMenuStateLiveData.observe(
            lifecycleOwner
        ) { isMenuOpened ->
            launch {
                handlePaymentResult()
                if (isMenuOpened) {
                    PaymentBottomSheetFragment.newInstance(isEditMode = isEditMode).show(
                        activity.supportFragmentManager, FRAGMENT_TAG
                    )
                }
            }
        }
    }
}
