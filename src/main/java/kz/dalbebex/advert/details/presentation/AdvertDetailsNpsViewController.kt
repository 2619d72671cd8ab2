/*
 * Supplies NPS event parameters for the advert details screen by adding the advert id to the same
 * source that the base controller receives.
 */
package kz.dalbebex.advert.details.presentation

import kz.dalbebex.nps.domain.NpsEventHandler
import kz.dalbebex.nps.presentation.NpsViewController

class AdvertDetailsNpsViewController(
    private val source: String,
    private val advertId: String,
    npsEventHandler: NpsEventHandler,
) : NpsViewController(source, npsEventHandler) {

    override fun getEventParams(): NpsEventHandler.Params =
        NpsEventHandler.Params(source, advertId = advertId)

}
