/*
 * Sends a tapped payment method to the screen or external app that matches its type string. Nested
 * method lists open as a bottom sheet, web methods open in a browser or an in-app web screen, USSD
 * methods dial a number, and Kaspi payments try an app intent, then a Kaspi link, then the
 * browser. Most launches use startActivityForResult with one of the request codes declared here,
 * so the host activity's result handling has to recognise these codes. The balance type never
 * opens a payment: a signed-in user gets a not-enough-money dialog whose confirm button starts the
 * top-up screen, and anyone else is sent to sign-in.
 */
package kz.albevo.payments.presentation.paymentmethods

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.payments.R
import kz.albevo.payments.domain.analytics.PaymentMethodAnalyticsLogger
import kz.albevo.payments.domain.delegates.OnBalanceFillSuccessActionDelegate
import kz.albevo.payments.presentation.balancefill.BalanceFillAmountActivityRouter
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData
import kz.albevo.payments.presentation.paymentweb.PaymentWebRouter
import kz.albevo.payments.stategies.success.EmptyBalanceFillSuccessActionStrategy
import kz.albevo.sdk.util.Utils
import kz.albevo.sdk.util.extension.putAllFrom
import org.koin.android.ext.android.getKoinScope

const val AMOUNT_KEY = "amount"
const val API_PAY_PATH_SEGMENT = "pay"
const val BALANCE_FILL_FROM_NATIVE_DIALOG_REQUEST_CODE = 53
const val BALANCE_FILL_REQUEST_CODE = 52
private const val BALANCE_FILL_SERVICE_NAME = "fill"
const val INTENT_ACTION_KEY = "intent_action"
const val KASPI_APP_PACKAGE = "kz.kaspi.mobile"
const val KASPI_PAYMENT_REQUEST_CODE = 50
/**
 * A zero amount acts as "no amount given", and showPaymentMethodsDialog does nothing when it sees
 * it.
 */
private const val NO_PAYMENT_AMOUNT = 0L
const val PAYMENT_DATA_PARAMS_KEY = "params"
const val PAYMENT_DATA_URL_KEY = "url"
const val PAYMENT_METHODS_DIALOG = "payment_methods_bottom_sheet_dialog"
const val RC_AUTHORIZATION = 1
const val SERVICE_KEY = "service"
const val WEB_PAYMENT_REQUEST_CODE = 51

internal class PaymentMethodsScreenCoordinator(
    private val paymentMethodAnalyticsLogger: PaymentMethodAnalyticsLogger,
    private val paymentMethod: PaymentMethodViewData,
    private val advertId: Long,
    private val isLoggedIn: Boolean,
    private val paymentAmount: Long = NO_PAYMENT_AMOUNT,
    private val paymentData: Map<String, Any?> = emptyMap(),
    private val balanceFillCancelableCallback: BalanceFillCancelableCallback? = null
) {

    fun show(activity: Activity, paymentType: String) {
        // A null or unknown type falls through to else and does nothing. The list-type branches
        // cast to FragmentActivity, so callers must pass one for those types.
        when (paymentMethod.type) {
            "in-app-methods",
            "additional-methods" -> showPaymentMethodsDialog(activity as FragmentActivity)

            "balance" -> {
                if (isLoggedIn) {
                    showAccountRechargeScreen(activity)
                } else {
                    startSignInActivity(activity)
                }
            }

            "browser" -> openInExternalBrowser(activity, paymentType)
            "external",
            "form",
            "info" -> showWebViewScreen(activity, paymentType)
            "group" -> showPaymentMethodsDialog(activity as FragmentActivity)
            "ussd" -> showCallScreen(activity, paymentMethod.data?.number)
            "kaspi" -> openKaspiPayment(activity, paymentType)
            else -> return
        }
    }

    private fun showPaymentMethodsDialog(fragmentActivity: FragmentActivity) {
        // This also covers the default constructor value, so a nested list opens only when a real
        // amount was supplied.
        if (paymentAmount == NO_PAYMENT_AMOUNT) return

        // The current sheet is hidden rather than dismissed, so its fragment stays in the manager
        // while the new sheet opens over it.
        hidePrimaryMethodsDialog(fragmentActivity)

        PaymentMethodsBottomSheetFragmentRouter()
            .createFragment(paymentAmount, paymentMethod.type, paymentMethod.label, advertId = advertId)
            .show(fragmentActivity.supportFragmentManager, paymentMethod.type.orEmpty())
    }

    private fun showWebViewScreen(activity: Activity, paymentType: String) {
        val intent = PaymentWebRouter().createIntent(activity, paymentMethod, paymentType, advertId)
        activity.startActivityForResult(intent, WEB_PAYMENT_REQUEST_CODE)
    }

    private fun openKaspiPayment(activity: Activity, paymentType: String) {
        val isKaspiAppInstalled = activity.isKaspiAppInstalled()
        sendKaspiPaymentMethodOpenEvent(isKaspiAppInstalled, paymentType, paymentData)

        // If the params entry is missing or is not a map, this is null.
        val params = paymentData[PAYMENT_DATA_PARAMS_KEY] as? Map<String, Any>
        val intent = Intent().apply {
            action = paymentData[INTENT_ACTION_KEY] as? String
            putAllFrom(params)
        }

        // The native intent is preferred only when some installed activity can handle the built
        // action.
        val couldResolveIntent = intent
            .resolveActivity(activity.packageManager) != null

        if (couldResolveIntent) {
            activity.startActivityForResult(intent, KASPI_PAYMENT_REQUEST_CODE)
        } else {
            // Fallback order, traced: if Kaspi is installed but the intent does not resolve, the
            // URL is opened in the Kaspi app. If that returns false, or Kaspi is not installed,
            // the browser is tried, and openInExternalBrowser itself falls back to the web screen.
            val result = if (isKaspiAppInstalled) {
                // A missing URL becomes an empty string and is still passed on.
                val url = paymentData[PAYMENT_DATA_URL_KEY] as? String ?: ""
                activity.openLinkInKaspiApplication(url)
            } else {
                false
            }

            if (!result) {
                openInExternalBrowser(activity, paymentType)
            }
        }
    }

    private fun openInExternalBrowser(activity: Activity, paymentType: String) {
        // The form URL takes priority over the plain URL, and an empty string is used when both
        // are absent.
        val url = paymentMethod.data?.formUrl
            ?: paymentMethod.data?.url
            ?: ""

        // The in-app web screen is used only when the browser intent reports failure.
        if (!Utils.startBrowserIntent(activity, url)) {
            showWebViewScreen(activity, paymentType)
        }
    }

    private fun Activity.openLinkInKaspiApplication(url: String): Boolean {
        return Utils.openLinkInExactApplication(this, KASPI_APP_PACKAGE, url)
    }

    private fun showCallScreen(context: Context?, phoneNumber: String?) {
        // A null or empty number, or a null context, returns silently with no feedback.
        if (!phoneNumber.isNullOrEmpty() && context != null) {
            if (Utils.startPhoneIntent(context, phoneNumber)) {
                return
            }

            // The error snackbar needs an Activity with a content view, and otherwise the failure
            // goes unreported.
            if (context is Activity) {
                context
                    .findViewById<View>(android.R.id.content)
                    ?.let { Snackbar.make(it, R.string.error_phone_not_found, Snackbar.LENGTH_SHORT).show() }
            }
        }
    }

    private fun startSignInActivity(activity: Activity) {
        val intent = AuthRouter().createIntent(activity)
        activity.startActivityForResult(intent, RC_AUTHORIZATION)
    }

    /**
     * This overload only turns a string resource into text for the String overload.
     */
    private fun showNotEnoughMoneyDialog(activity: Activity, messageCode: Int) {
        val message = activity.getString(messageCode)
        showNotEnoughMoneyDialog(activity, message)
    }

    private fun showNotEnoughMoneyDialog(activity: Activity, message: String) {
        AlertDialog.Builder(activity, R.style.AlertDialogTheme)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_button_account_recharge) { _, _ ->
                startAccountRechargeActivity(activity)
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                balanceFillCancelableCallback?.onBalanceFillCancel()
            }
            .create()
            .show()
    }

    private fun showAccountRechargeScreen(activity: Activity) {
        val message = R.string.fragment_payment_list_error_not_enough_money_to_make_this_payment_service
        showNotEnoughMoneyDialog(activity, message)
    }

    private fun startAccountRechargeActivity(activity: Activity) {
        // The delegate comes from the activity's Koin scope, and its strategy is set before the
        // top-up screen starts so that screen sees the empty success action.
        val delegate: OnBalanceFillSuccessActionDelegate =
            activity.getKoinScope().get(OnBalanceFillSuccessActionDelegate::class)
        delegate.setSuccessActionStrategy(EmptyBalanceFillSuccessActionStrategy)

        activity.startActivityForResult(
            BalanceFillAmountActivityRouter().createIntent(activity, advertId),
            BALANCE_FILL_FROM_NATIVE_DIALOG_REQUEST_CODE
        )
    }

    private fun Activity.isKaspiAppInstalled(): Boolean {
        return Utils.isAppInstalled(KASPI_APP_PACKAGE, packageManager)
    }

    private fun sendKaspiPaymentMethodOpenEvent(
        isKaspiAppInstalled: Boolean,
        paymentType: String?,
        kaspiPaymentData: Map<String, Any?>
    ) {
        var service = kaspiPaymentData[SERVICE_KEY] as? String
        // The amount is null unless the stored value is exactly a Long; an Int in the map, for
        // example, yields null.
        var amount = kaspiPaymentData[AMOUNT_KEY] as? Long

        // For balance fill, the map values are replaced: the service becomes "fill" and the amount
        // becomes the constructor's paymentAmount.
        if (paymentType == "payment_method_type_balance_fill") {
            service = BALANCE_FILL_SERVICE_NAME
            amount = paymentAmount
        }

        paymentMethodAnalyticsLogger.sendKaspiPaymentMethodOpenEvent(isKaspiAppInstalled, amount, service)
    }

    private fun hidePrimaryMethodsDialog(fragmentActivity: FragmentActivity) {
        // Only the first bottom sheet found is hidden, and nothing happens when none exists.
        fragmentActivity.supportFragmentManager.fragments
            .firstOrNull { it is PaymentMethodsBottomSheetFragment }
            ?.let { it as? PaymentMethodsBottomSheetFragment }
            ?.dialog
            ?.hide()
    }
}
