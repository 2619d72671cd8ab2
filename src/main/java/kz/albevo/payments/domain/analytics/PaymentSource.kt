/*
 * Maps each payment entry point to the string it is reported as.
 */
package kz.albevo.payments.domain.analytics

enum class PaymentSource(val value: String) {
    CABINET("cabinet"),
    BALANCE_ACCOUNT("balance_account"),
    DEEPLINK("deeplink"),
    PUSH("push"),
    PAYMENT("payment"),
    DEFAULT("")
}
