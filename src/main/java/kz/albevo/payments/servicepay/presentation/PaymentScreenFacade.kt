/*
 * Contract for starting a payment from an activity with a given view model and payment method. The
 * storage flag defaults to false and the black-list listener defaults to null.
 */
package kz.albevo.payments.servicepay.presentation

import androidx.appcompat.app.AppCompatActivity
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethodData
import kz.albevo.payments.stategies.logout.LogoutStrategy

internal interface PaymentScreenFacade {

    fun startPayment(
        activity: AppCompatActivity,
        servicePayMethodsViewModel: ServicePayMethodsViewModel,
        paymentMethodData: PaymentMethodData,
        logoutStrategy: LogoutStrategy,
        shouldIgnoreStorage: Boolean = false,
        userInBlackListListener: UserInBlackListListener? = null
    )
}
