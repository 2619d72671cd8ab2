/*
 * Names which author block the details screen shows: the owner, none, or a specialist or agent
 * block carrying its view data.
 */
package kz.dalbebex.advert.details.presentation

import kz.dalbebex.advert.details.presentation.component.agent.AgentComponentViewData
import kz.dalbebex.advert.details.presentation.component.specialist.SpecialistComponentViewData

sealed class AuthorProvider {
    object Owner : AuthorProvider()
    object NoAuthor : AuthorProvider()
    data class Specialist(val viewData: SpecialistComponentViewData) : AuthorProvider()
    data class Agent(val viewData: AgentComponentViewData) : AuthorProvider()
}
