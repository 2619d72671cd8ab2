/*
 * Creates the success sheet and stores the amount in its arguments under PAYMENT_AMOUNT_KEY. The
 * fragment reads it back in onCreate, so the amount survives fragment recreation.
 */
package kz.albevo.payments.presentation.balancefill

import android.os.Bundle

const val PAYMENT_AMOUNT_KEY = "payment_amount"

class BalanceFillSuccessBottomSheetFragmentRouter {

    /**
     * Создание [BalanceFillSuccessBottomSheetFragment].
     *
     * @param paymentAmount  - сумма после успешной оплаты
     *
     * @return новый [BalanceFillSuccessBottomSheetFragment]
     */
    fun newInstance(paymentAmount: Long): BalanceFillSuccessBottomSheetFragment {
        val fragment = BalanceFillSuccessBottomSheetFragment()

        val bundle = Bundle()
        bundle.putLong(PAYMENT_AMOUNT_KEY, paymentAmount)

        fragment.arguments = bundle

        return fragment
    }
}
