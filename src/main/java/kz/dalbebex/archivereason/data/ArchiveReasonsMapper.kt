/*
 * Turns the parsed archive-reasons reply into domain objects, dropping incomplete entries and
 * replacing null strings with empty ones.
 */
package kz.dalbebex.archivereason.data

import kz.dalbebex.archivereason.data.model.ApiArchiveReasonsCommon
import kz.dalbebex.archivereason.domain.model.ArchiveReason
import kz.dalbebex.archivereason.domain.model.ArchiveReasonsCommon

class ArchiveReasonsMapper {

    fun map(apiArchiveReasonsCommon: ApiArchiveReasonsCommon): ArchiveReasonsCommon {

        // An entry is kept only if both its title and its reason contain non-whitespace text; for
        // example, three entries where one has a blank reason map to two.
        val filteredReasons = apiArchiveReasonsCommon.apiArchiveReasons
                                                     .filter { !it.title.isNullOrBlank() && !it.reason.isNullOrBlank() }

        return ArchiveReasonsCommon(
                title = apiArchiveReasonsCommon.title ?: "",
                archiveReasons = filteredReasons.map { apiArchiveReason ->
                    ArchiveReason(
                            key = apiArchiveReason.key ?: "",
                            title = apiArchiveReason.title ?: "",
                            reason = apiArchiveReason.reason ?: "",
                            isCommentRequired = apiArchiveReason.isCommentRequired
                    )
                }
        )
    }
}
