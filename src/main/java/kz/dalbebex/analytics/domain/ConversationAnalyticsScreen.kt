/*
 * Singleton conversation screen; recording it clears the recorded navigation path.
 */
package kz.dalbebex.analytics.domain

object ConversationAnalyticsScreen: DalbebexAnalyticsScreen(CONVERSATION_SCREEN_NAME)
