/*
 * Test fixture that builds a card PaymentMethod; callers can override the type and label, and
 * every other constructor argument is fixed.
 */
package kz.albevo.kolespresso.fakes

import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod

object FakeCardPaymentMethod {
  fun create(type: String = "card", cardLabel: String = "Visa •••• 4242"): PaymentMethod {
    return PaymentMethod(
      type,
      "cloud-payments",
      cardLabel,
      null,
      PaymentMethod.Data("visa", null, null, null, "https://fake/path", null, null, null,
        null, null, null, null, null),
      false,
      null,
      null,
      false
    )
  }
}
