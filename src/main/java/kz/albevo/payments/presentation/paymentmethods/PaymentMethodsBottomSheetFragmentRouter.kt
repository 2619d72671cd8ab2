/*
 * Creates payment method sheets with their arguments set. The first factory sets balance fill with
 * amount, advert id, list type and title. The second sets service pay with the primary list. The
 * keys match the strings that the fragment reads.
 */
package kz.albevo.payments.presentation.paymentmethods

import android.os.Bundle

const val PAYMENT_METHOD_TYPE_KEY = "payment_method_type"
const val PAYMENT_AMOUNT_KEY = "payment_amount"
const val PAYMENT_METHODS_LIST_TYPE_KEY = "payment_methods_list_type"
const val PAYMENT_METHODS_LIST_TITLE_KEY = "payment_methods_list_title"

class PaymentMethodsBottomSheetFragmentRouter {

    fun createFragment(
        paymentAmount: Long,
        paymentMethodsListType: String? = null,
        paymentMethodsListTitle: String? = null,
        advertId: Long = -1L
    ): PaymentMethodsBottomSheetFragment {
        return PaymentMethodsBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putString(PAYMENT_METHOD_TYPE_KEY, "payment_method_type_balance_fill")
                putLong(PAYMENT_AMOUNT_KEY, paymentAmount)
                putLong("advert_id", advertId)
                // A null list type or title is stored as null, so the fragment falls back to
                // primary-methods and its default title.
                putString(PAYMENT_METHODS_LIST_TYPE_KEY, paymentMethodsListType)
                putString(PAYMENT_METHODS_LIST_TITLE_KEY, paymentMethodsListTitle)
            }
        }
    }

    fun createFragment(paymentMethodsListTitle: String? = null): PaymentMethodsBottomSheetFragment {
        return PaymentMethodsBottomSheetFragment().apply {
            arguments = Bundle().apply {
                // No amount or advert id is put, so the fragment reads 0 for both.
                putString(PAYMENT_METHOD_TYPE_KEY, "payment_method_type_service_pay")
                putString(PAYMENT_METHODS_LIST_TYPE_KEY, "primary-methods")
                putString(PAYMENT_METHODS_LIST_TITLE_KEY, paymentMethodsListTitle)
            }
        }
    }
}
