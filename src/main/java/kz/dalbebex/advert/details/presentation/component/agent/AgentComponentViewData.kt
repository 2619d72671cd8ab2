/*
 * Holds the agent name and avatar URL; a blank URL makes the component show a placeholder.
 */
package kz.dalbebex.advert.details.presentation.component.agent

data class AgentComponentViewData(val agentName: String, val agentAvatarUrl: String)
