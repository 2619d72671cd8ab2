/*
 * Opens the rent contract bottom sheet over the host activity and returns true. It returns false
 * when there is no activity.
 */
package kz.dalbebex.bff.action.advert

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.dalbebex.advert.detail.presentation.view.rentcontract.RentContractBottomSheetDialog

class RentContractClickAction : BffAction {
    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?,
    ): Boolean {
        val activity = context.uiViewActivity ?: return false
        // The dialog is added with no tag through a transaction placed on the back stack, so
        // popping that entry removes the dialog.
        RentContractBottomSheetDialog()
            .let { dialog ->
                activity.supportFragmentManager.beginTransaction()
                    .add(dialog, null)
                    .addToBackStack(null)
                    .commit()
            }
        return true
    }
}
