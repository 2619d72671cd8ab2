/*
 * Shows the success bottom sheet after a top-up. The router stores the amount in the arguments,
 * and onCreate reads it back. The action button dismisses the sheet. Every dismissal sets
 * RESULT_OK on the host activity and notifies the view model. The view model then emits a close
 * event, and the fragment handles it by finishing the activity.
 */
package kz.albevo.payments.presentation.balancefill

import android.app.Activity.RESULT_OK
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kz.albevo.payments.R
import kz.albevo.payments.presentation.ExpandedBottomSheetDialog
import kz.albevo.payments.utils.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val DEFAULT_PRICE_AMOUNT = 0L
private const val DIALOG_DIM_AMOUNT = 0.4f
class BalanceFillSuccessBottomSheetFragment : ExpandedBottomSheetDialog(), View.OnClickListener {
    private val balanceFillSuccessBottomSheetViewModel: BalanceFillSuccessBottomSheetViewModel by viewModel()

    private var paymentAmount = DEFAULT_PRICE_AMOUNT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments: Bundle? = getArguments()

        // If the arguments are null, DEFAULT_PRICE_AMOUNT is used. getLong also gives 0 when the
        // key is missing.
        paymentAmount = arguments?.getLong(PAYMENT_AMOUNT_KEY) ?: DEFAULT_PRICE_AMOUNT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root: View? = inflater.inflate(R.layout.fragment_payment_success_bottom_sheet, container, false)

        // Dims the screen behind the sheet to 0.4.
        getDialog()?.window?.setDimAmount(DIALOG_DIM_AMOUNT)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.fragment_payment_success_action_button).setOnClickListener(this)
        // The observer is bound to the fragment itself, not to the view lifecycle, so it is
        // removed by hand in onDestroyView.
        balanceFillSuccessBottomSheetViewModel.closeBalanceFillEventLiveData.observe(this, EventObserver(this::onCloseBalanceFill))
    }

    override fun onDestroyView() {
        balanceFillSuccessBottomSheetViewModel.closeBalanceFillEventLiveData.removeObservers(this)
        super.onDestroyView()
    }

    /**
     * Runs on every kind of dismissal, not only the button, so the result and the close event are
     * always sent.
     */
    override fun onDismiss(dialog: DialogInterface) {
        requireActivity().setResult(RESULT_OK)
        balanceFillSuccessBottomSheetViewModel.onPaymentSuccessActionButtonClicked()
        super.onDismiss(dialog)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_payment_success_action_button -> dismiss()
        }
    }

    /**
     * Only true events act. requireActivity throws when the fragment is not attached, so finish
     * runs only while isAdded holds.
     */
    private fun onCloseBalanceFill(shouldClose: Boolean) {
        if(shouldClose.not()) return

        if (isAdded) {
            requireActivity().finish()
        }

        dismiss()
    }

}
