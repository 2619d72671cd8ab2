/*
 * Models one payment method entry shown to the user, with optional display fields and a nested
 * data payload. `PaymentMethod` is a plain class, so two instances compare by identity. The nested
 * `Data` is a data class, so it compares by value.
 */
package kz.albevo.payments.domain.paymentmethods.models

class PaymentMethod(
    val type: String? = null,
    val name: String? = null,
    val label: String? = null,
    val tag: String? = null,
    val data: Data? = null,
    val isDisabled: Boolean = false,
    val info: String? = null,
    val price: Int? = null,
    val isAdditionalMethod: Boolean = false
) {
    /**
     * Through `methods`, an entry can nest further entries; `getGroupPaymentMethodsList` reads
     * them from entries typed "group".
     */
    data class Data(
        val cardType: String? = null,
        val amount: String? = null,
        val action: String? = null,
        val googleSku: String? = null,
        val paymentUrl: String? = null,
        val formUrl: String? = null,
        val successUrl: String? = null,
        val errorUrl: String? = null,
        val number: String? = null,
        val label: String? = null,
        val url: String? = null,
        val directUrl: String? = null,
        val methods: List<PaymentMethod>? = null,
        val productId: String? = null
    )
}
