/*
 * Carries a total conversation count together with a hasThreads flag.
 */
package kz.albevo.message.domain.merge.model

class ConversationCount(
        val total: Int,
        val hasThreads: Boolean
)
