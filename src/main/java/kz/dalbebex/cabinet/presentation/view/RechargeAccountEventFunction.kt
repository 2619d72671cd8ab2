/*
 * Function value that passes the recharge-account event flag, null included, to
 * onRechargeAccountEvent.
 */
package kz.dalbebex.cabinet.presentation.view

internal class RechargeAccountEventFunction(
    private val fragment: CabinetAuthorizedFragment
) : (Boolean?) -> Unit {

    override fun invoke(event: Boolean?) {
        fragment.onRechargeAccountEvent(event)
    }
}
