/*
 * Maps an Advert to agent view data and turns a null owner logo into an empty URL, which the
 * component treats as blank.
 */
package kz.dalbebex.advert.details.presentation.component.agent

import kz.dalbebex.objects.Advert

class AgentComponentViewDataFactory {

    fun createViewData(advert: Advert): AgentComponentViewData {
        return AgentComponentViewData(
            agentName = advert.ownerName,
            agentAvatarUrl = advert.ownerLogo.orEmpty()
        )
    }
}
