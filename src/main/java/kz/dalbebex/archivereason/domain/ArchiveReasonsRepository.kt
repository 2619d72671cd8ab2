/*
 * Contract for loading one advert's archive-reason questionnaire, returned as a Response carrying
 * ArchiveReasonsCommon or Exception.
 */
package kz.dalbebex.archivereason.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.archivereason.domain.model.ArchiveReasonsCommon

interface ArchiveReasonsRepository {
    fun getArchiveReasons(advertId: String): Response<ArchiveReasonsCommon, Exception>
}
