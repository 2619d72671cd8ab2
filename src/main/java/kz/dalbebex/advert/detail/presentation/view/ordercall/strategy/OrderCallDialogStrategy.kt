/*
 * Contract for a step of the order-call dialog that fills its views.
 */
package kz.dalbebex.advert.detail.presentation.view.ordercall.strategy

internal interface OrderCallDialogStrategy {

    fun decorate()
}
