/*
 * Builds a WebViewPaymentViewHelper, runs the given block with it as receiver and returns that
 * same helper.
 */
package kz.albevo.kolespresso.testHelpers.payments.viewhelpers

private const val PAYMENT_PROGRESS_BAR_RESOURCE_ID =
    "kz.dalbebex.dev:id/activity_payment_web_smooth_progress_bar"
private const val SMS_CODE_INPUT_CLASS_NAME = "gk-phone-sms-code__input"

fun otherPaymentsWebScreen(func: WebViewPaymentViewHelper.() -> Unit) =
    WebViewPaymentViewHelper().apply {
        func()
    }
