package kz.albevo.message.data

import java.util.Date

import kz.albevo.message.domain.DateFactory
import kz.albevo.sdk.util.Utils

internal class DefaultDateFactory : DateFactory {

    /**
     * The current time as an ISO 8601 string, the form [kz.albevo.message.domain.model.message.ServerMessage]
     * parses its createdAt from.
     */
    override fun createDate(): String = Utils.formatDate(Date(), Utils.DATE_FORMAT_ISO_8601)
}
