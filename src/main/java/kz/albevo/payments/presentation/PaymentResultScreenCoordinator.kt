/*
 * Shows the outcome of a payment on an activity. A success is shown as a balance-fill success
 * bottom sheet and an error as a snackbar. It is built through one of two secondary constructors
 * and then invoked with the activity. Each part of the outcome runs only if its field is non-null.
 */
package kz.albevo.payments.presentation

import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kz.albevo.payments.presentation.balancefill.BalanceFillSuccessBottomSheetFragmentRouter
import kz.albevo.payments.presentation.dialogs.SnackBarUtils

class PaymentResultScreenCoordinator(
    private val paymentAmount: Long? = null,
    private val advertId: Long = -1,
    @StringRes private val errorMessageRes: Int? = null,
    private val paymentMethodName: String,
    private val balanceFillSuccessBottomSheetRouter: BalanceFillSuccessBottomSheetFragmentRouter
) {

    /**
     * Success form: errorMessageRes is null, so invoke shows only the success sheet.
     */
    constructor(
        paymentAmount: Long,
        advertId: Long,
        paymentMethodName: String,
        balanceFillSuccessBottomSheetRouter: BalanceFillSuccessBottomSheetFragmentRouter
    ) : this(
        paymentAmount = paymentAmount,
        advertId = advertId,
        errorMessageRes = null,
        paymentMethodName = paymentMethodName,
        balanceFillSuccessBottomSheetRouter = balanceFillSuccessBottomSheetRouter
    )

    /**
     * Error form: paymentAmount is null and advertId falls back to -1, so invoke shows only the
     * snackbar.
     */
    constructor(
        @StringRes errorMessageRes: Int,
        paymentMethodName: String,
        balanceFillSuccessBottomSheetRouter: BalanceFillSuccessBottomSheetFragmentRouter
    ) : this(
        paymentAmount = null,
        errorMessageRes = errorMessageRes,
        paymentMethodName = paymentMethodName,
        balanceFillSuccessBottomSheetRouter = balanceFillSuccessBottomSheetRouter
    )

    /**
     * The two checks are independent: a primary-constructor instance with both values shows both,
     * and one with neither does nothing.
     */
    operator fun invoke(activity: AppCompatActivity) {
        paymentAmount?.let {
            val fragmentManager = activity.supportFragmentManager
            showBalanceFillSuccessDialog(fragmentManager, it)
        }

        errorMessageRes?.let {
            showSnackBar(activity, it)
        }
    }

    /**
     * Dismisses the payment-methods sheet by its tag first so the success sheet is not stacked on
     * it; a missing or non-dialog fragment is skipped.
     */
    private fun showBalanceFillSuccessDialog(
        fragmentManager: FragmentManager,
        paymentAmount: Long
    ) {
        (fragmentManager.findFragmentByTag("payment_methods_bottom_sheet_dialog") as? DialogFragment)
            ?.dismiss()

        // The PAYMENT_SUCCESS_DIALOG tag lets other code find this sheet later.
        balanceFillSuccessBottomSheetRouter.newInstance(
            paymentAmount
        ).show(fragmentManager, PAYMENT_SUCCESS_DIALOG)
    }

    private fun showSnackBar(activity: AppCompatActivity, @StringRes errorMessageRes: Int) {

        // The resource id is resolved through the activity, so it must be a valid string resource.
        val errorMessage = activity.getString(errorMessageRes)

        // Anchors the snackbar to the activity's root content view.
        SnackBarUtils().showSnackBar(
            activity.findViewById<View>(android.R.id.content),
            errorMessage,
            0
        )
    }
}
