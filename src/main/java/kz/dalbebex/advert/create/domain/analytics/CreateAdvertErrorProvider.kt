/*
 * Combines the server-error and photo-error message contracts into one provider type.
 */
package kz.dalbebex.advert.create.domain.analytics

interface CreateAdvertErrorProvider : CreateAdvertServerErrorProvider, CreateAdvertPhotoErrorProvider
