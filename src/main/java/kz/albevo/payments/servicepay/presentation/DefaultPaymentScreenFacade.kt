/*
 * Runs a service payment from an activity. startPayment stores the view model, subscribes the
 * activity to its error, confirmation and payment-menu LiveData, and only then tells the view
 * model that the payment has started. An error becomes a user message, either from
 * PaymentErrorHandler or from a string resource, and is then sent to analytics. Confirmation data
 * opens an OK/Cancel dialog whose OK calls back into the stored view model. A menu event opens the
 * payment-methods bottom sheet.
 */
package kz.albevo.payments.servicepay.presentation

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.payments.R
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethodData
import kz.albevo.payments.presentation.paymentmethods.PaymentMethodsBottomSheetFragmentRouter
import kz.albevo.payments.servicepay.domain.analytics.PaymentErrorAnalyticsModel
import kz.albevo.payments.servicepay.presentation.models.PaymentConfirmationData
import kz.albevo.payments.stategies.logout.LogoutStrategy

class DefaultPaymentScreenFacade(
    private val analyticsFacade: AnalyticsFacade,
    private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen>,
    private val authenticateRequestDialog: AuthenticateRequestDialog
) : PaymentScreenFacade {

    /**
     * Set in startPayment and read by the confirmation dialog's OK listener, so it must be
     * assigned before that dialog can be shown.
     */
    private lateinit var servicePayMethodsViewModel: ServicePayMethodsViewModel

    override fun startPayment(
        activity: AppCompatActivity,
        servicePayMethodsViewModel: ServicePayMethodsViewModel,
        paymentMethodData: PaymentMethodData,
        logoutStrategy: LogoutStrategy,
        shouldIgnoreStorage: Boolean,
        userInBlackListListener: UserInBlackListListener?
    ) {
        this.servicePayMethodsViewModel = servicePayMethodsViewModel
        observeViewModel(activity, servicePayMethodsViewModel, logoutStrategy, userInBlackListListener)
        // Runs after observeViewModel, so the observers are already registered when the view model
        // reacts to the start.
        this.servicePayMethodsViewModel.onPaymentStarted(paymentMethodData, shouldIgnoreStorage)
    }


    /**
     * OK sends the confirmation's messageId back to the view model. Cancel has no listener, so it
     * only dismisses the dialog.
     */
    private fun showConfirmPaymentDialog(
        activity: AppCompatActivity,
        paymentConfirmationData: PaymentConfirmationData
    ) {
        showDialog(
            activity,
            paymentConfirmationData.service.title,
            paymentConfirmationData.service.description,
            activity.getString(R.string.ok),
            DialogInterface.OnClickListener { _, _ ->
                servicePayMethodsViewModel.onSetServicePerform(messageId = paymentConfirmationData.messageId)
            },
            activity.getString(R.string.cancel),
            null
        )
    }

    /**
     * Builds a cancelable themed dialog and always sets the message. The title and each button are
     * added only when their text is non-empty, and TextUtils.isEmpty counts null as empty. It then
     * shows the dialog and returns it.
     */
    private fun showDialog(
        context: Context,
        title: CharSequence?,
        message: CharSequence?,
        positiveButtonText: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negativeButtonText: String?,
        negativeListener: DialogInterface.OnClickListener?
    ): DialogInterface {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        builder.setCancelable(true)
        builder.setMessage(message)
        if (!TextUtils.isEmpty(positiveButtonText)) {
            builder.setPositiveButton(positiveButtonText, positiveListener)
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            builder.setNegativeButton(negativeButtonText, negativeListener)
        }
        val dialog = builder.show()
        return dialog
    }

    private fun observeViewModel(
        activity: AppCompatActivity,
        servicePayMethodsViewModel: ServicePayMethodsViewModel,
        logoutStrategy: LogoutStrategy,
        userInBlackListListener: UserInBlackListListener?
    ) {
        // Throws IllegalStateException if the activity is not a LifecycleOwner; every observer
        // below is bound to this lifecycle.
        val lifecycleOwner =
            activity as? LifecycleOwner ?: throw IllegalStateException("Activity is not a LifecycleOwner")
        servicePayMethodsViewModel.paymentErrorLiveData.observe(lifecycleOwner, Observer { paymentErrorData ->
            servicePayMethodsViewModel.paymentErrorLiveData.removeObservers(lifecycleOwner)
            // With an exception, PaymentErrorHandler shows the UI and returns its text, which may
            // be null. Otherwise a message resource id is resolved. When neither is present, the
            // result is null.
            val errorString = when {
                paymentErrorData == null -> return@Observer
                paymentErrorData.exception != null -> PaymentErrorHandler(
                    authenticateRequestDialog,
                    userInBlackListListener
                )
                    .showError(
                        activity,
                        paymentErrorData.exception!!,
                        logoutStrategy
                    )
                paymentErrorData.errorMessageResId != null -> activity.resources.getString(paymentErrorData.errorMessageResId!!)
                else -> null
            }
            // Only errors that produced text reach analytics. For example, the not-enough-money
            // and black-list cases return null and are not reported.
            if (errorString == null) return@Observer
            // The price is sent as its toString() text, together with the exact message that was
            // shown.
            val analyticsEventModel = PaymentErrorAnalyticsModel(
                paymentErrorData.advertId,
                paymentErrorData.service.analyticsName,
                paymentErrorData.service.price.toString(),
                paymentErrorData.paymentMethodName,
                errorString,
                analyticsScreenRecorder
            )
            analyticsFacade.sendEvent(PAYMENT_ERROR_EVENT_NAME, analyticsEventModel)
        })
        // Clears this owner's earlier confirmation observers first, so repeated startPayment calls
        // do not stack confirmation dialogs.
        servicePayMethodsViewModel.paymentConfirmationLiveData.removeObservers(lifecycleOwner)
        servicePayMethodsViewModel.paymentConfirmationLiveData.observe(lifecycleOwner, Observer { paymentData ->
            if (paymentData == null) return@Observer
            showConfirmPaymentDialog(activity, paymentData)
        })

        servicePayMethodsViewModel.paymentMenuStateLiveData.observe(lifecycleOwner, Observer {
            // Continues only when contentIfNotHandled is exactly true; null or false values are
            // skipped.
            if (it?.contentIfNotHandled != true) return@Observer
            val paymentMethodsFragment = PaymentMethodsBottomSheetFragmentRouter().createFragment(
                activity.getString(R.string.payment_methods_label)
            )
            val fragmentManager = activity.supportFragmentManager
            // Uses the same tag as the not-enough-money path in PaymentErrorHandler.
            paymentMethodsFragment.show(fragmentManager, FRAGMENT_TAG)
        })
    }
}
