/*
 * Maps API conversation permissions to ConversationPermission, treating each missing flag as
 * false. An absent permission therefore denies sending photos, documents or reports.
 */
package kz.albevo.message.data.mapper

import kz.albevo.message.data.model.ApiConversationPermission
import kz.albevo.message.domain.model.ConversationPermission
import kz.albevo.sdk.util.Mapper

class ApiConversationPermissionMapper : Mapper<ApiConversationPermission, ConversationPermission> {
    override fun map(value: ApiConversationPermission): ConversationPermission {
        with(value) {
            return ConversationPermission(
                sendPhoto ?: false,
                sendDocument ?: false,
                sendReport ?: false
            )
        }
    }
}
