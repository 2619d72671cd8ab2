/*
 * Deletes the stored photos and then every locally saved advert value, so the advert draft starts
 * again empty.
 */
package kz.dalbebex.post.domain

import kz.dalbebex.advert.create.domain.repository.PhotoRepository

class ClearPostAdvertDataUseCase(
        private val photoRepository: PhotoRepository,
        private val localAdvertRepository: LocalAdvertRepository
) {

    operator fun invoke() {
        photoRepository.clearPhotoStorage()
        localAdvertRepository.clearAll()
    }

}
