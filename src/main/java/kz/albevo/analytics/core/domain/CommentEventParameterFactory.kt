/*
 * Builds analytics event parameters for a comment count and a comment error message.
 */
package kz.albevo.analytics.core.domain

import kz.albevo.analytics.core.domain.model.EventParameter

interface CommentEventParameterFactory {
    fun createCommentsCountParameter(count: Int): EventParameter

    fun createCommentsErrorParameter(error: String): EventParameter
}
