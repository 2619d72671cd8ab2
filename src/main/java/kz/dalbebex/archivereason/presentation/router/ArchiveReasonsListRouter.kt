/*
 * Creates the reason-list bottom sheet and packs the advert id and the shared reason data into its
 * arguments.
 */
package kz.dalbebex.archivereason.presentation.router

import android.os.Bundle
import kz.dalbebex.archivereason.domain.model.ArchiveReasonsCommon
import kz.dalbebex.archivereason.presentation.ArchiveReasonListBottomSheetFragment

/**
 * Bundle keys for the two arguments. Whatever reads them back must use these same strings.
 */
const val ADVERT_ID_KEY = "advert_id"
const val ARCHIVE_REASONS_COMMON_KEY = "archive_reasons_common"

class ArchiveReasonsListRouter {

    fun createFragment(advertId: String, archiveReasonsCommon: ArchiveReasonsCommon
    ): ArchiveReasonListBottomSheetFragment {
        val archiveReasonsBottomSheetFragment = ArchiveReasonListBottomSheetFragment()

        with(archiveReasonsBottomSheetFragment) {
            arguments = Bundle().apply {
                putString(ADVERT_ID_KEY, advertId)
                // putParcelable requires ArchiveReasonsCommon to implement Parcelable.
                putParcelable(ARCHIVE_REASONS_COMMON_KEY, archiveReasonsCommon)
            }
        }

        return archiveReasonsBottomSheetFragment
    }
}
