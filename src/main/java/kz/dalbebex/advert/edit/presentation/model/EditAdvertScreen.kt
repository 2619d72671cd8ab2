/*
 * Enumerates four editing sections: details, photo, region and contacts.
 */
package kz.dalbebex.advert.edit.presentation.model

enum class EditAdvertScreen {
    DETAILS,
    PHOTO,
    REGION,
    CONTACTS
}
