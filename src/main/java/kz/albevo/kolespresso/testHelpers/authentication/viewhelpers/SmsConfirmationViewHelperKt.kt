/*
 * Builds a new SmsConfirmationViewHelper and runs the block on it as receiver, then returns the
 * helper.
 */
@file:JvmName("SmsConfirmationViewHelperKt")

package kz.albevo.kolespresso.testHelpers.authentication.viewhelpers

fun smsConfirmationScreen(func: SmsConfirmationViewHelper.() -> Unit): SmsConfirmationViewHelper {
    return SmsConfirmationViewHelper().apply {
        func()
    }
}
