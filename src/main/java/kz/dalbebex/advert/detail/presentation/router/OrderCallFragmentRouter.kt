/*
 * Builds the order-call bottom sheet fragment and passes the given OrderCallComplex to it as a
 * parcelable argument.
 */
package kz.dalbebex.advert.detail.presentation.router

import android.os.Bundle
import kz.dalbebex.advert.detail.presentation.model.OrderCallComplex
import kz.dalbebex.advert.detail.presentation.view.ordercall.OrderCallBottomSheetFragment

internal class OrderCallFragmentRouter {

    fun newInstance(orderCallComplex: OrderCallComplex): OrderCallBottomSheetFragment {
        val argument = Bundle().apply {
            // The fragment reads the complex back under this same key.
            putParcelable(ORDER_CALL_COMPLEX_KEY, orderCallComplex)
        }

        return OrderCallBottomSheetFragment().apply { arguments = argument }
    }
}
