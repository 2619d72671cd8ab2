/*
 * Creates the comment bottom sheet and stores the chosen reason's title in its arguments under
 * ARCHIVE_REASON_TITLE_KEY, so it can be read back with the same key.
 */
package kz.dalbebex.archivereason.presentation.router

import android.os.Bundle
import kz.dalbebex.archivereason.presentation.ArchiveReasonCommentBottomSheetFragment

const val ARCHIVE_REASON_TITLE_KEY = "archive_reason_title"

class ArchiveReasonCommentRouter {

    fun createFragment(archiveReason: String): ArchiveReasonCommentBottomSheetFragment {
        val archiveReasonCommentBottomSheetFragment = ArchiveReasonCommentBottomSheetFragment()

        with(archiveReasonCommentBottomSheetFragment) {
            arguments = Bundle().apply { putString(ARCHIVE_REASON_TITLE_KEY, archiveReason) }
        }

        return archiveReasonCommentBottomSheetFragment
    }
}
