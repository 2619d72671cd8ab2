/*
 * Receives taps on the agent details text of the agent component.
 */
package kz.dalbebex.advert.details.presentation.component.agent

interface AgentComponentController {

    fun onAgentDetailsClicked()
}
