/*
 * Builds the archive confirmation bottom sheet by copying each field of an
 * ArchiveConfirmationViewData into the fragment's argument Bundle, under the key constants the
 * fragment later reads back.
 */
package kz.dalbebex.archiveconfirmation.presentation.router

import android.os.Bundle
import kz.dalbebex.archiveconfirmation.presentation.model.ArchiveConfirmationViewData
import kz.dalbebex.archiveconfirmation.presentation.view.ArchiveConfirmationBottomSheetFragment
import kz.dalbebex.archiveconfirmation.presentation.view.KEY_ADVERT_CATEGORY_ID
import kz.dalbebex.archiveconfirmation.presentation.view.KEY_ADVERT_GEO_ID
import kz.dalbebex.archiveconfirmation.presentation.view.KEY_ADVERT_ID
import kz.dalbebex.archiveconfirmation.presentation.view.KEY_PREVIEW_PHOTO_URL
import kz.dalbebex.archiveconfirmation.presentation.view.KEY_PREVIEW_SUBTITLE
import kz.dalbebex.archiveconfirmation.presentation.view.KEY_PREVIEW_TITLE

class ArchiveConfirmationBottomSheetRouter {

    /**
     * The returned fragment has no click listener yet, so the caller must also call
     * setOnPrimaryButtonClickListener, or the primary button will only dismiss the sheet.
     */
    fun createFragment(
        archiveConfirmationViewData: ArchiveConfirmationViewData
    ): ArchiveConfirmationBottomSheetFragment {
        // Values go through arguments rather than constructor parameters, so a fragment that the
        // framework recreates still sees the same data.
        return ArchiveConfirmationBottomSheetFragment().apply {
            arguments = Bundle().apply {
                // The id is stored as a primitive long, and getLong returns 0 for an absent key,
                // so the fragment's Long.MIN_VALUE fallback applies only when the whole Bundle is
                // missing.
                putLong(KEY_ADVERT_ID, archiveConfirmationViewData.advertId)
                putString(KEY_ADVERT_CATEGORY_ID, archiveConfirmationViewData.categoryId)
                putString(KEY_ADVERT_GEO_ID, archiveConfirmationViewData.advertGeoId)
                putString(KEY_PREVIEW_TITLE, archiveConfirmationViewData.previewTitle)
                putString(KEY_PREVIEW_SUBTITLE, archiveConfirmationViewData.previewSubtitle)
                putString(KEY_PREVIEW_PHOTO_URL, archiveConfirmationViewData.previewPhotoUrl)
            }
        }
    }
}
