/*
 * Uploads the photos saved for an advert and reports progress through
 * PhotosLoaderProgressPresenter. Paths are read from the local repository, handed to
 * CreateAdvertRepository along with a per-photo callback, and the failures it reports afterwards
 * decide the final callback. Exactly one of onAllPhotosUploaded or onPhotoUploadFailed ends each
 * call.
 */
package kz.dalbebex.post.domain.photos

import kz.dalbebex.advert.create.domain.repository.CreateAdvertRepository
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.presenter.PhotoUploadPresenter
import kz.dalbebex.post.domain.presenter.PhotosLoaderProgressPresenter

private const val PHOTOS_KEY = "photos"

private const val PHOTO_PATHS_SEPARATOR = ","

class SendPhotosUseCase(
    private val createAdvertRepository: CreateAdvertRepository,
    private val localAdvertRepository: LocalAdvertRepository
) {

    suspend operator fun invoke(
        advertId: String,
        photosProgressPresenter: PhotosLoaderProgressPresenter
    ) {
        // Photo paths are stored as one comma-joined string, e.g. "a.jpg,b.jpg" gives two photos;
        // nothing stored means nothing to upload, which counts as all uploaded.
        val photos = getPhotos()
        if (photos.isEmpty()) {
            photosProgressPresenter.onAllPhotosUploaded()
            return
        }
        // Suspends until the repository returns; each finished photo forwards one progress tick,
        // so the presenter sees at most one tick per stored path.
        createAdvertRepository.uploadPhotos(
            "temp",
            advertId,
            photos,
            object : PhotoUploadPresenter {
                override fun onPhotoUploaded() {
                    photosProgressPresenter.handlePhotoUploadProgress()
                }
            }
        )
        // Failures are read only after uploadPhotos returns, so they cover the whole batch.
        val failedPhotos = createAdvertRepository.getFailedPhotos()
        updatePhotoPaths(failedPhotos)
        if (failedPhotos.isEmpty()) {
            photosProgressPresenter.onAllPhotosUploaded()
        } else {
            photosProgressPresenter.onPhotoUploadFailed()
        }
    }

    private fun getPhotos(): List<Photo> {
        return localAdvertRepository.getString(PHOTOS_KEY)
            ?.split(PHOTO_PATHS_SEPARATOR)
            ?.map(::Photo)
            ?: emptyList()
    }

    private fun updatePhotoPaths(photos: List<Photo>) {
        // When every photo succeeded, the stored string is left as it was; otherwise it is
        // overwritten with only the failed paths, e.g. "a.jpg,b.jpg" with b failing becomes
        // "b.jpg".
        if (photos.isEmpty()) return
        val paths = photos.joinToString(PHOTO_PATHS_SEPARATOR, transform = Photo::path)
        localAdvertRepository.updateParameters(mapOf(PHOTOS_KEY to paths))
    }
}
