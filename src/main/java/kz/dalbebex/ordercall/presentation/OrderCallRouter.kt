/*
 * Builds the order-call fragment, storing the complex data in its arguments under
 * ORDER_CALL_COMPLEX_KEY, the same key the fragment reads back lazily.
 */
package kz.dalbebex.ordercall.presentation

import android.os.Bundle

const val ORDER_CALL_FRAGMENT_TAG = "order_call_fragment_tag"
const val ORDER_CALL_COMPLEX_KEY = "order_call_complex"

class OrderCallRouter {
    fun newInstance(orderCallComplexViewData: OrderCallComplexViewData): OrderCallBottomSheetFragment {
        return OrderCallBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ORDER_CALL_COMPLEX_KEY, orderCallComplexViewData)
            }
        }
    }
}
