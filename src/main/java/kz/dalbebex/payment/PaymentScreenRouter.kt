/*
 * Routes a selected payment method to the screen or outside app that handles it, choosing by the
 * method's type string. Balance top-up first checks login, and "group" opens a bottom sheet. USSD
 * dials a number, while browser and Kaspi methods try outside apps first, falling back to in-app
 * web screens. The Kaspi path logs an analytics event, then tries an intent built from
 * paymentData, then a deep link into the installed app, then the browser. Any type not listed goes
 * to PaymentServiceWebActivity.
 */
package kz.dalbebex.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.payments.domain.analytics.PaymentMethodAnalyticsLogger
import kz.albevo.payments.domain.delegates.OnBalanceFillSuccessActionDelegate
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData
import kz.albevo.payments.presentation.paymentweb.PaymentWebRouter
import kz.albevo.payments.stategies.success.EmptyBalanceFillSuccessActionStrategy
import kz.albevo.sdk.util.Utils
import kz.albevo.sdk.util.extension.putAllFrom
import kz.dalbebex.R
import kz.dalbebex.payment.view.AccountRechargeRouter
import kz.dalbebex.payment.view.PaymentBottomSheetFragment
import kz.dalbebex.payment.view.PaymentServiceWebActivity
import kz.dalbebex.utils.PreferenceUtils
import org.koin.android.ext.android.getKoinScope

class PaymentScreenRouter(
        private val paymentMethodAnalyticsLogger: PaymentMethodAnalyticsLogger,
        private val paymentMethod: PaymentMethodViewData,
        private val paymentData: Map<String, Any?> = mapOf()
) {

    fun show(activity: Activity) {
        // The "group" branch casts to FragmentActivity, so callers must pass one for that type.
        // Type matching is exact and case-sensitive, so a null or unknown type lands in the else
        // branch.
        when (paymentMethod.type) {
            "balance" -> handlePaymentTypeBalance(activity)
            "external" -> showWebViewScreen(activity)
            "group" -> showPaymentMethodsDialog(activity as FragmentActivity)
            "ussd" -> showCallScreen(activity.applicationContext, paymentMethod.data?.number)
            "browser" -> openInExternalBrowser(activity)
            "kaspi" -> openKaspiPayment(activity)
            else -> showPaymentWebScreen(activity)
        }
    }

    private fun showPaymentWebScreen(context: Context) {
        val intent = PaymentServiceWebActivity.createIntent(context, paymentMethod)
        context.startActivity(intent)
    }

    private fun handlePaymentTypeBalance(activity: Activity) {
        val context = activity.applicationContext
        // Signed-out users are sent to sign-in instead of recharge, and recharge is not started
        // automatically afterwards here.
        if (!PreferenceUtils.isLoggedIn(context)) {
            startSignInActivity(activity)
        } else {
            startAccountRechargeActivity(activity)
        }
    }

    private fun startSignInActivity(context: Context) {
        val intent = AuthRouter().createIntent(context, "advert_payment")
        if (context is Activity) {
            // Uses request code 1 so the result reaches the calling activity's onActivityResult;
            // with a non-Activity context nothing is started.
            context.startActivityForResult(intent, 1)
        }
    }

    /**
     * Sets the empty strategy on the delegate from the activity's Koin scope before starting
     * recharge, so a later top-up success uses that strategy; if the scope or delegate is absent,
     * recharge still starts.
     */
    private fun startAccountRechargeActivity(context: Context) {
        (context as? Activity)?.getKoinScope()?.get<OnBalanceFillSuccessActionDelegate>()
                ?.setSuccessActionStrategy(EmptyBalanceFillSuccessActionStrategy)
        context.startActivity(AccountRechargeRouter().createIntent(context))
    }

    private fun showPaymentMethodsDialog(activity: FragmentActivity) {
        // The fragment tag is the method type, or "" when the type is null.
        PaymentBottomSheetFragment.newInstance(paymentMethod.type, paymentMethod.label)
                .show(activity.supportFragmentManager, paymentMethod.type ?: "")
    }

    private fun showCallScreen(context: Context?, phoneNumber: String?) {
        // Returns without feedback when there is no number or no context.
        if (phoneNumber.isNullOrEmpty() || context == null) return
        if (!Utils.startPhoneIntent(context, phoneNumber)) {
            (context as? Activity)?.findViewById<View>(android.R.id.content)?.let {
                Snackbar.make(it, R.string.error_phone_not_found, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun showWebViewScreen(activity: Activity) {
        activity.startActivity(PaymentWebRouter().createIntent(activity, paymentMethod))
    }

    private fun openInExternalBrowser(activity: Activity) {
        // Prefers formUrl over url; with neither, an empty string is passed and the web-view
        // fallback depends on startBrowserIntent reporting failure.
        val formUrl = paymentMethod.data?.formUrl ?: paymentMethod.data?.url ?: ""
        if (!Utils.startBrowserIntent(activity, formUrl)) {
            showWebViewScreen(activity)
        }
    }

    private fun openKaspiPayment(activity: Activity) {
        val isKaspiAppAvailable = isKaspiAppInstalled(activity)
        sendKaspiPaymentMethodOpenEvent(isKaspiAppAvailable, paymentData)
        // Extras come from the "params" entry; the action comes from "intent_action" and stays
        // null if that entry is missing or not a String.
        val params = paymentData[INTENT_PARAMS] as? Map<String, Any>
        val intent = Intent()
        intent.action = paymentData[INTENT_ACTION] as? String
        intent.putAllFrom(params)

        // When no installed app resolves the intent, for example because the action is null, it
        // falls through to the deep link and browser fallbacks.
        if (intent.resolveActivity(activity.packageManager) != null) {
            // The result returns to the activity under request code 50.
            activity.startActivityForResult(intent, KASPI_REQUEST_CODE)
            return
        }

        // Fall back to a deep link in the Kaspi app, then to the browser
        if (isKaspiAppAvailable && openLinkInKaspiApplication(activity, paymentData[URL] as? String ?: "")) return

        // This is the last step, and openInExternalBrowser itself falls back to the in-app web
        // view.
        openInExternalBrowser(activity)
    }

    private fun sendKaspiPaymentMethodOpenEvent(
            isKaspiAppInstalled: Boolean,
            kaspiPaymentData: Map<String, Any?>
    ) {
        // The amount is logged only if stored as an Int, so a Long or Double value yields null.
        paymentMethodAnalyticsLogger.sendKaspiPaymentMethodOpenEvent(
                isKaspiAppInstalled,
                (kaspiPaymentData[AMOUNT] as? Int)?.toLong(),
                kaspiPaymentData[SERVICE] as? String
        )
    }

    private fun isKaspiAppInstalled(activity: Activity) =
            Utils.isAppInstalled(KASPI_APPLICATION_ID, activity.packageManager)

    private fun openLinkInKaspiApplication(activity: Activity, link: String) =
            Utils.openLinkInExactApplication(activity, KASPI_APPLICATION_ID, link)

    /**
     * Key names are for lookups in paymentData; the application id is used for both the install
     * check and the deep link.
     */
    companion object {
        private const val KASPI_APPLICATION_ID = "kz.kaspi.mobile"
        private const val KASPI_REQUEST_CODE = 50
        private const val AMOUNT = "amount"
        private const val SERVICE = "service"
        private const val URL = "url"
        private const val INTENT_PARAMS = "params"
        private const val INTENT_ACTION = "intent_action"
    }
}
