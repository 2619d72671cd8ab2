/*
 * Callback through which the sheet reports a confirmed archive request along with the advert's
 * identifiers.
 */
package kz.dalbebex.archiveconfirmation.presentation.view

interface ArchiveConfirmationButtonClickListener {
    fun onSendToArchiveClicked(advertId: Long, advertCategoryId: String, advertGeoId: String)
}
