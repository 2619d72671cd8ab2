/*
 * Destinations the photo gallery can ask to open: dialogs, sharing, a call, a bottom sheet, or
 * closing the screen. Each subclass carries the data its target needs, and CloseScreen is a
 * singleton object since it needs none.
 */
package kz.dalbebex.advert.gallery.presentation.model

import kz.dalbebex.archivereason.domain.model.ArchiveReasonsCommon
import kz.dalbebex.claims.presentation.model.AfterCallDialogData
import kz.dalbebex.ordercall.presentation.OrderCallComplexViewData

sealed class PhotoGalleryNavigation {

    data class AfterCallDialog(val afterCallDialogData: AfterCallDialogData) : PhotoGalleryNavigation()

    /**
     * The URL arrives ready-made as a string.
     */
    data class Share(val url: String) : PhotoGalleryNavigation()

    data class Call(val phone: String) : PhotoGalleryNavigation()

    object CloseScreen : PhotoGalleryNavigation()

    data class OrderCallDialog(
        val orderCallComplexViewData: OrderCallComplexViewData
    ) : PhotoGalleryNavigation()

    /**
     * The confirm label comes as an Int id, not text, unlike the message.
     */
    data class OpenDeleteConfirmationDialog(
        val message: String,
        val positiveTextResId: Int
    ) : PhotoGalleryNavigation()

    data class OpenArchiveReasonsDialog(
        val advertId: String,
        val archiveReasonsCommon: ArchiveReasonsCommon
    ) : PhotoGalleryNavigation()

    /**
     * Carries a list of phones, while Call carries a single number.
     */
    data class FraudBottomSheet(
        val phones: List<String>
    ) : PhotoGalleryNavigation()

}
