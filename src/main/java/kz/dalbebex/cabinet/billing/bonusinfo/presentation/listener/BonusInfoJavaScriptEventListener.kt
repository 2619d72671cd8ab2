/*
 * Declares one callback that receives each BonusInfoJavaScriptEvent passed to an implementing
 * listener.
 */
package kz.dalbebex.cabinet.billing.bonusinfo.presentation.listener

import kz.dalbebex.cabinet.billing.bonusinfo.domain.models.BonusInfoJavaScriptEvent

interface BonusInfoJavaScriptEventListener {

    fun onEventReceived(bonusInfoJavaScriptEvent: BonusInfoJavaScriptEvent)
}
