/*
 * Chooses the author block for an advert details screen from the advert's live status, its agents
 * flag, its owner type and whether the viewer is the author. Checks run in order and the first
 * match wins, so a non-live advert never gets an author block, even an agent's. A viewer who is
 * the author of a live, non-agent advert also gets none.
 */
package kz.dalbebex.advert.details.presentation

import kz.dalbebex.advert.details.domain.model.AdvertDetails
import kz.dalbebex.advert.details.presentation.component.agent.AgentComponentViewDataFactory
import kz.dalbebex.advert.details.presentation.component.specialist.SpecialistComponentViewDataFactory

class AuthorProviderFactory(
    private val specialistComponentViewDataFactory: SpecialistComponentViewDataFactory,
    private val agentComponentViewDataFactory: AgentComponentViewDataFactory
) {
    fun getAuthorProvider(advertDetails: AdvertDetails): AuthorProvider {
        val advert = advertDetails.advert

        return when {
            !advert.isLive -> {
                AuthorProvider.NoAuthor
            }

            (advertDetails.isAuthor && advert.isDalbebexAgents) || advert.isDalbebexAgents -> {
                AuthorProvider.Agent(
                    viewData = agentComponentViewDataFactory.createViewData(advert)
                )
            }

            advert.isDefaultOwnerType && !advertDetails.isAuthor -> {
                AuthorProvider.Owner
            }

            // Reached for a live, non-agent advert viewed by someone other than its author whose
            // owner type is not the default.
            advertDetails.isAuthor.not() -> {
                val viewData = specialistComponentViewDataFactory.createViewData(advert)
                AuthorProvider.Specialist(viewData)
            }

            else -> {
                AuthorProvider.NoAuthor
            }
        }
    }
}
