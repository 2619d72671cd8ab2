/*
 * Declares how an advert is sent to the archive, with an optional message id and a Response typed
 * with Unit and Exception.
 */
package kz.dalbebex.archiveconfirmation.domain

import kz.albevo.sdk.util.model.Response

interface ArchiveAdvertRepository {
    fun sendAdvertToArchive(advertId: Long, messageId: Long?): Response<Unit, Exception>
}
